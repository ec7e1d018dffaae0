/*
 * Gives typed access to the front-photo tip dialog layout: a ConstraintLayout root with three
 * ImageViews, a RecyclerView, a TextView and a MaterialButton. inflate builds the view tree and
 * passes its root to bind. bind looks up the six children by id in field order and stops at the
 * first absent one. Every lookup must succeed before the constructor runs, so all fields of a
 * returned binding are non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class DialogFrontPhotoTipBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView correctImg;

  @NonNull
  public final ImageView imgError;

  @NonNull
  public final RecyclerView rvPhoto;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialButton toTake;

  public DialogFrontPhotoTipBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull ImageView correctImg, @NonNull ImageView imgError,
      @NonNull RecyclerView rvPhoto, @NonNull TextView title, @NonNull MaterialButton toTake) {
    this.rootView = rootView;
    this.close = close;
    this.correctImg = correctImg;
    this.imgError = imgError;
    this.rvPhoto = rvPhoto;
    this.title = title;
    this.toTake = toTake;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFrontPhotoTipBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, the same as calling the three-argument form that
    // way.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFrontPhotoTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so inflate returns the new root; attaching, when asked for,
    // happens through addView below.
    View root = inflater.inflate(LayoutIds.dialog_front_photo_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFrontPhotoTipBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      id = ViewIds.close;
      // Each lookup assigns id first, so a break at any step leaves id naming the view that
      // failed.
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = ViewIds.correctImg;
      ImageView correctImg = ViewBindings.findChildViewById(rootView, id);
      if (correctImg == null) {
        break missingId;
      }

      id = ViewIds.imgError;
      ImageView imgError = ViewBindings.findChildViewById(rootView, id);
      if (imgError == null) {
        break missingId;
      }

      id = ViewIds.rvPhoto;
      RecyclerView rvPhoto = ViewBindings.findChildViewById(rootView, id);
      if (rvPhoto == null) {
        break missingId;
      }

      id = ViewIds.title;
      // title is resolved only after the RecyclerView. If both are absent, only rvPhoto is
      // reported, since the first break ends the search.
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.toTake;
      MaterialButton toTake = ViewBindings.findChildViewById(rootView, id);
      if (toTake == null) {
        break missingId;
      }

      return new DialogFrontPhotoTipBinding((ConstraintLayout) rootView, close, correctImg,
          imgError, rvPhoto, title, toTake);
    }
    // Reached only through a break, never after the constructor call returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
