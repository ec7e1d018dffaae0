/*
 * Holds typed references to the views of the activity_baby_ges_camera layout, so callers reach
 * them as fields instead of repeated ID lookups. Both inflate overloads turn the layout resource
 * into a view tree and pass its root to bind. bind looks up each required child by ID, wraps the
 * cameraDashGrid child in a DashLayoutBinding, and builds the instance through the constructor.
 * The first required view that cannot be found ends binding with a NullPointerException naming
 * that ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class ActivityBabyGesCameraBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. bind fills it by casting the view it receives,
   * so a root of any type other than ConstraintLayout fails with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  /**
   * Holds the binding that DashLayoutBinding.bind built from the child found under the
   * cameraDashGrid ID, not the child view itself.
   */
  @NonNull
  public final DashLayoutBinding cameraDashGrid;

  @NonNull
  public final ImageView close;

  @NonNull
  public final View flashCover;

  @NonNull
  public final ImageView gestureImg;

  @NonNull
  public final TextView gestureTip;

  @NonNull
  public final ConstraintLayout headLayout;

  @NonNull
  public final ImageView info;

  @NonNull
  public final ShapeableImageView openGallery;

  @NonNull
  public final ShapeableImageView takePhoto;

  @NonNull
  public final PreviewView viewFinder;

  public ActivityBabyGesCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomLayout, @NonNull DashLayoutBinding cameraDashGrid,
      @NonNull ImageView close, @NonNull View flashCover, @NonNull ImageView gestureImg,
      @NonNull TextView gestureTip, @NonNull ConstraintLayout headLayout, @NonNull ImageView info,
      @NonNull ShapeableImageView openGallery, @NonNull ShapeableImageView takePhoto,
      @NonNull PreviewView viewFinder) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.cameraDashGrid = cameraDashGrid;
    this.close = close;
    this.flashCover = flashCover;
    this.gestureImg = gestureImg;
    this.gestureTip = gestureTip;
    this.headLayout = headLayout;
    this.info = info;
    this.openGallery = openGallery;
    this.takePhoto = takePhoto;
    this.viewFinder = viewFinder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBabyGesCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBabyGesCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater uses parent only to build layout
    // parameters and the addView below does the attaching. When attachToParent is true, parent
    // must be non-null because addView is called on it.
    View root = inflater.inflate(LayoutIds.activity_baby_ges_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the root whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static ActivityBabyGesCameraBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress, so after a break it names exactly the view
    // that was missing.
    int id;
    // Every failed lookup breaks out of this labeled block to the error path below, and only a
    // complete set of views reaches the return inside it. Lookups run in a fixed order, so if two
    // views are absent the earlier one is reported; for example, with both close and info missing,
    // the message names close.
    missingId: {
      id = ViewIds.bottomLayout;
      // findChildViewById returns null when no view under rootView carries the ID. The result is
      // assigned to the declared widget type, so a view of another type under that ID fails with
      // ClassCastException.
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = ViewIds.cameraDashGrid;
      View cameraDashGrid = ViewBindings.findChildViewById(rootView, id);
      if (cameraDashGrid == null) {
        break missingId;
      }
      // The nested binding is built as soon as its root is found, before the remaining lookups
      // run.
      DashLayoutBinding binding_cameraDashGrid = DashLayoutBinding.bind(cameraDashGrid);

      id = ViewIds.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = ViewIds.flashCover;
      View flashCover = ViewBindings.findChildViewById(rootView, id);
      if (flashCover == null) {
        break missingId;
      }

      id = ViewIds.gestureImg;
      ImageView gestureImg = ViewBindings.findChildViewById(rootView, id);
      if (gestureImg == null) {
        break missingId;
      }

      id = ViewIds.gestureTip;
      TextView gestureTip = ViewBindings.findChildViewById(rootView, id);
      if (gestureTip == null) {
        break missingId;
      }

      id = ViewIds.headLayout;
      ConstraintLayout headLayout = ViewBindings.findChildViewById(rootView, id);
      if (headLayout == null) {
        break missingId;
      }

      id = ViewIds.info;
      ImageView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = ViewIds.openGallery;
      ShapeableImageView openGallery = ViewBindings.findChildViewById(rootView, id);
      if (openGallery == null) {
        break missingId;
      }

      id = ViewIds.takePhoto;
      ShapeableImageView takePhoto = ViewBindings.findChildViewById(rootView, id);
      if (takePhoto == null) {
        break missingId;
      }

      id = ViewIds.viewFinder;
      PreviewView viewFinder = ViewBindings.findChildViewById(rootView, id);
      if (viewFinder == null) {
        break missingId;
      }

      // The view passed in must be a ConstraintLayout, or this cast throws.
      return new ActivityBabyGesCameraBinding((ConstraintLayout) rootView, bottomLayout,
          binding_cameraDashGrid, close, flashCover, gestureImg, gestureTip, headLayout, info,
          openGallery, takePhoto, viewFinder);
    }
    // Turns the numeric ID back into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
