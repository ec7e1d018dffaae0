/*
 * Gives typed access to a layout with a LinearLayout root containing an ImageView, a
 * MaterialButton, a CircularProgressIndicator and a TextView. inflate builds the tree and passes
 * its root to bind, which resolves the four children by id in that order. The binding is only
 * constructed once all four are found. Otherwise the first absent id is named in a
 * NullPointerException.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class ViewDefaultLoadingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView img;

  @NonNull
  public final MaterialButton pageStateBtn;

  @NonNull
  public final CircularProgressIndicator pageStateProgress;

  @NonNull
  public final TextView pageStateTitle;

  public ViewDefaultLoadingBinding(@NonNull LinearLayout rootView, @NonNull ImageView img,
      @NonNull MaterialButton pageStateBtn,
      @NonNull CircularProgressIndicator pageStateProgress, @NonNull TextView pageStateTitle) {
    this.rootView = rootView;
    this.img = img;
    this.pageStateBtn = pageStateBtn;
    this.pageStateProgress = pageStateProgress;
    this.pageStateTitle = pageStateTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDefaultLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the new root. When parent is non-null, it still
    // provides the root's layout params.
    View root = inflater.inflate(LayoutIds.view_default_loading, parent, false);
    if (attachToParent) {
      // attachToParent true needs a real parent, because addView is called on it without a null
      // check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDefaultLoadingBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      id = ViewIds.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = ViewIds.pageStateBtn;
      MaterialButton pageStateBtn = ViewBindings.findChildViewById(rootView, id);
      if (pageStateBtn == null) {
        break missingId;
      }

      id = ViewIds.pageStateProgress;
      // Assignment casts to CircularProgressIndicator, so a different view class under this id
      // throws ClassCastException rather than breaking out.
      CircularProgressIndicator pageStateProgress = ViewBindings.findChildViewById(rootView, id);
      if (pageStateProgress == null) {
        break missingId;
      }

      id = ViewIds.pageStateTitle;
      TextView pageStateTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageStateTitle == null) {
        break missingId;
      }

      return new ViewDefaultLoadingBinding((LinearLayout) rootView, img, pageStateBtn,
          pageStateProgress, pageStateTitle);
    }
    // Example: if img is found but pageStateBtn is not, id holds ViewIds.pageStateBtn, and the
    // search ends before the progress indicator and title are tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
