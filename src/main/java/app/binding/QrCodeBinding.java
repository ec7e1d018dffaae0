/*
 * Binds a layout rooted at a LinearLayout that shows an image and a button. inflate builds the
 * views from LayoutIds.activity_we_chat_qr and calls bind. bind finds the image first and the
 * button second, and throws a NullPointerException with the resource name of the first one that is
 * absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class QrCodeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView imgQrCode;

  @NonNull
  public final MaterialButton nextButton;

  public QrCodeBinding(@NonNull final LinearLayout root, @NonNull final ImageView imgQrCode,
      @NonNull final MaterialButton nextButton) {
    this.root = root;
    this.imgQrCode = imgQrCode;
    this.nextButton = nextButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static QrCodeBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrCodeBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root for bind. Attaching happens
    // below only when requested, and parent must then not be null.
    final View root = inflater.inflate(LayoutIds.activity_we_chat_qr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QrCodeBinding bind(@NonNull final View rootView) {
    int id;
    missingId: {
      id = ViewIds.imgQrCode;
      final ImageView imgQrCode = ViewBindings.findChildViewById(rootView, id);
      if (imgQrCode == null) {
        break missingId;
      }

      // The button is found under the id next and stored as nextButton.
      id = ViewIds.next;
      final MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new QrCodeBinding((LinearLayout) rootView, imgQrCode, nextButton);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
