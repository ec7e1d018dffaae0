/*
 * Binds an already inflated LinearLayout holding a description text view and a photo image view.
 * There is no inflate method, so callers inflate the layout themselves and pass its root to bind,
 * which fails on the first missing child.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;

public final class ImageDescBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView imgDesc;

  @NonNull
  public final ImageView imgPhoto;

  public ImageDescBinding(@NonNull LinearLayout rootView, @NonNull TextView imgDesc,
      @NonNull ImageView imgPhoto) {
    this.rootView = rootView;
    this.imgDesc = imgDesc;
    this.imgPhoto = imgPhoto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageDescBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with that view's id set.
    int id;
    missingId: {
      // imgDesc is checked before imgPhoto, so when both are absent only imgDesc is reported.
      id = ViewIds.imgDesc;
      TextView imgDesc = ViewBindings.findChildViewById(rootView, id);
      if (imgDesc == null) {
        break missingId;
      }

      id = ViewIds.imgPhoto;
      ImageView imgPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoto == null) {
        break missingId;
      }

      // The LinearLayout cast runs after both lookups, so a wrong root type surfaces as
      // ClassCastException, not a missing-view error.
      return new ImageDescBinding((LinearLayout) rootView, imgDesc, imgPhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
