/*
 * Binds the views of a camera screen rooted at a ConstraintLayout. inflate turns
 * LayoutIds.activity_med_camera into views and hands the root to bind, which looks up six required
 * children and builds the binding. A caller can use inflate, or inflate the layout itself and call
 * bind; both paths run the same checks. If a child is absent, bind throws a NullPointerException
 * carrying the resource name of the first missing id, and no binding is returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class CameraBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ImageView close;

  @NonNull
  public final View flashCover;

  @NonNull
  public final ImageView switchCamera;

  @NonNull
  public final ShapeableImageView takePhoto;

  @NonNull
  public final PreviewView viewFinder;

  public CameraBinding(@NonNull final ConstraintLayout root,
      @NonNull final ConstraintLayout bottomLayout, @NonNull final ImageView close,
      @NonNull final View flashCover, @NonNull final ImageView switchCamera,
      @NonNull final ShapeableImageView takePhoto, @NonNull final PreviewView viewFinder) {
    this.root = root;
    this.bottomLayout = bottomLayout;
    this.close = close;
    this.flashCover = flashCover;
    this.switchCamera = switchCamera;
    this.takePhoto = takePhoto;
    this.viewFinder = viewFinder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CameraBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing false makes the inflater use parent only for layout params and return the layout
    // root. Attaching is done by hand below, so bind gets that root rather than the parent that
    // attachToRoot true would return.
    final View root = inflater.inflate(LayoutIds.activity_med_camera, parent, false);
    // attachToParent true needs a non-null parent, because addView on a null parent throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraBinding bind(@NonNull final View rootView) {
    // Tracks the id currently being checked, so the exception after the labeled block can report
    // it.
    int id;
    // Checks run in the order bottomLayout, close, flashCover, switchCamera, takePhoto,
    // viewFinder. The first null breaks out, and the later ones are skipped.
    missingId: {
      id = ViewIds.bottomLayout;
      final ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = ViewIds.close;
      final ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = ViewIds.flashCover;
      final View flashCover = ViewBindings.findChildViewById(rootView, id);
      if (flashCover == null) {
        break missingId;
      }

      id = ViewIds.switchCamera;
      final ImageView switchCamera = ViewBindings.findChildViewById(rootView, id);
      if (switchCamera == null) {
        break missingId;
      }

      id = ViewIds.takePhoto;
      final ShapeableImageView takePhoto = ViewBindings.findChildViewById(rootView, id);
      if (takePhoto == null) {
        break missingId;
      }

      id = ViewIds.viewFinder;
      final PreviewView viewFinder = ViewBindings.findChildViewById(rootView, id);
      if (viewFinder == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout. It
      // runs only after every child has been found.
      return new CameraBinding((ConstraintLayout) rootView, bottomLayout, close, flashCover, switchCamera, takePhoto, viewFinder);
    }
    // Example: with viewFinder absent, id holds ViewIds.viewFinder when the break happens, so that
    // name ends the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
