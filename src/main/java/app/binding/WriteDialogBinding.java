/*
 * Holds the write dialog's views: a LinearLayout root with a connect image, a linear progress
 * indicator and a title. inflate builds the dialog layout and passes the root to bind. bind finds
 * the three children by id and creates the binding, or throws a NullPointerException naming the
 * first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.LayoutIds;
import app.res.ViewIds;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WriteDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView connectImage;

  @NonNull
  public final LinearProgressIndicator progressIndicator;

  @NonNull
  public final TextView titleText;

  public WriteDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView connectImage,
      @NonNull LinearProgressIndicator progressIndicator, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.connectImage = connectImage;
    this.progressIndicator = progressIndicator;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WriteDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WriteDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so that only the addView below adds the root. That addView needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(LayoutIds.dialog_doudou_write, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WriteDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.imgConnect;
      ImageView connectImage = ViewBindings.findChildViewById(rootView, id);
      if (connectImage == null) {
        break missingId;
      }

      // The progressIndicator field comes from the progressBar id. The view found under it must be
      // a LinearProgressIndicator for the assignment to succeed.
      id = ViewIds.progressBar;
      LinearProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = ViewIds.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new WriteDialogBinding((LinearLayout) rootView, connectImage, progressIndicator,
          titleText);
    }
    // id holds the failed lookup. For example, it is ViewIds.title when the image and the progress
    // indicator were both found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
