/*
 * Inflates a cropping screen and keeps its toolbar, its cancel and confirm texts, its
 * CropImageView and its rotate image in final fields. inflate always inflates detached, adds the
 * root to the parent only on request, and then hands it to bind. bind looks up each child by ID,
 * casts the root to ConstraintLayout and throws, naming the first ID it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.LayoutIds;
import app.res.ViewIds;
import com.canhub.cropper.CropImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CropImageBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final LinearLayout actionToolBar;

  public final TextView cancelCropping;

  public final TextView confirmCropping;

  public final CropImageView cropImageView;

  public final ImageView rotateImage;

  public CropImageBinding(ConstraintLayout rootView, LinearLayout actionToolBar,
      TextView cancelCropping, TextView confirmCropping,
      CropImageView cropImageView, ImageView rotateImage) {
    this.rootView = rootView;
    this.actionToolBar = actionToolBar;
    this.cancelCropping = cancelCropping;
    this.confirmCropping = confirmCropping;
    this.cropImageView = cropImageView;
    this.rotateImage = rotateImage;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root takes no layout params from a container and is attached to nothing.
   */
  public static CropImageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CropImageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards keeps the returned view equal to the
    // layout root, which bind needs. A non-null parent still supplies layout params.
    View root = inflater.inflate(LayoutIds.activity_crop_img, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this line throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static CropImageBinding bind(View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = ViewIds.actionToolBar;
      LinearLayout actionToolBar = ViewBindings.findChildViewById(rootView, id);
      if (actionToolBar == null) {
        break missingId;
      }

      id = ViewIds.cancelCropping;
      TextView cancelCropping = ViewBindings.findChildViewById(rootView, id);
      if (cancelCropping == null) {
        break missingId;
      }

      id = ViewIds.confirmCropping;
      TextView confirmCropping = ViewBindings.findChildViewById(rootView, id);
      if (confirmCropping == null) {
        break missingId;
      }

      id = ViewIds.cropImageView;
      CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      id = ViewIds.rotateImage;
      ImageView rotateImage = ViewBindings.findChildViewById(rootView, id);
      if (rotateImage == null) {
        break missingId;
      }

      // The cast runs only after all five lookups succeed. A root of another type fails here with
      // ClassCastException.
      return new CropImageBinding((ConstraintLayout) rootView, actionToolBar, cancelCropping,
          confirmCropping, cropImageView, rotateImage);
    }
    // id still holds the lookup that failed, so only the earliest missing view in the order above
    // is named. For example, if both confirmCropping and rotateImage are absent, the message names
    // confirmCropping.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
