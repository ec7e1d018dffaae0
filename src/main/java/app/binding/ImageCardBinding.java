/*
 * Holds typed references to a card's views under a ConstraintLayout root: a background image, a
 * corner image and two text views. The caller supplies the already inflated view, and bind checks
 * the required children one by one. If one is absent, bind throws a NullPointerException naming
 * the first absent id. The content field is not looked up by id but is the root itself, so root
 * and content point to one object.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import app.res.ViewIds;

public final class ImageCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ShapeableImageView bgImage;

  /**
   * Same object as root, because bind casts the passed view and stores it in both fields.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ImageView imgRightBottom;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  public ImageCardBinding(@NonNull final ConstraintLayout root,
      @NonNull final ShapeableImageView bgImage, @NonNull final ConstraintLayout content,
      @NonNull final ImageView imgRightBottom, @NonNull final TextView subtitle,
      @NonNull final TextView title) {
    this.root = root;
    this.bgImage = bgImage;
    this.content = content;
    this.imgRightBottom = imgRightBottom;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ImageCardBinding bind(@NonNull final View rootView) {
    int id;
    missingId: {
      // The background image is found under the id bgImg.
      id = ViewIds.bgImg;
      final ShapeableImageView bgImage = ViewBindings.findChildViewById(rootView, id);
      if (bgImage == null) {
        break missingId;
      }

      // This cast comes after the bgImg check, so a missing bgImg is reported before a wrongly
      // typed root would raise ClassCastException.
      final ConstraintLayout root = (ConstraintLayout) rootView;

      id = ViewIds.imgRightBottom;
      final ImageView imgRightBottom = ViewBindings.findChildViewById(rootView, id);
      if (imgRightBottom == null) {
        break missingId;
      }

      id = ViewIds.subtitle;
      final TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = ViewIds.title;
      final TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The local root is passed in the content slot, and the first argument is a second cast of
      // the same view.
      return new ImageCardBinding((ConstraintLayout) rootView, bgImage, root, imgRightBottom, subtitle, title);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
