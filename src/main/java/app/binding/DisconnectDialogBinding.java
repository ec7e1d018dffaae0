/*
 * Holds the disconnect dialog's views. inflate builds the dialog layout, optionally adds its root
 * to a parent, and passes it to bind. bind finds seven required children by id and wraps them with
 * the ConstraintLayout root. The bottom layout, close image, finish-train and reconnect texts,
 * connect image, subtitle and title become public final fields. Any missing child makes bind throw
 * a NullPointerException naming the first missing id, so no partial binding is created.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.LayoutIds;
import app.res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DisconnectDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView finishTrainText;

  @NonNull
  public final ImageView connectImage;

  @NonNull
  public final TextView reconnectText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  public DisconnectDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull ImageView closeButton,
      @NonNull TextView finishTrainText, @NonNull ImageView connectImage,
      @NonNull TextView reconnectText, @NonNull TextView subtitleText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.closeButton = closeButton;
    this.finishTrainText = finishTrainText;
    this.connectImage = connectImage;
    this.reconnectText = reconnectText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisconnectDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root with no parent-derived layout params; the caller decides where
    // the view goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisconnectDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so that the addView below is the only place the root joins parent.
    // When attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(LayoutIds.dialog_doudou_disconnect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisconnectDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups follow the ids' alphabetical order, which decides which id the error names when
      // several are missing. For example, with close and title both absent, close is reported.
      id = ViewIds.bottomLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = ViewIds.close;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = ViewIds.finishTrain;
      TextView finishTrainText = ViewBindings.findChildViewById(rootView, id);
      if (finishTrainText == null) {
        break missingId;
      }

      id = ViewIds.imgConnect;
      ImageView connectImage = ViewBindings.findChildViewById(rootView, id);
      if (connectImage == null) {
        break missingId;
      }

      id = ViewIds.reconnect;
      TextView reconnectText = ViewBindings.findChildViewById(rootView, id);
      if (reconnectText == null) {
        break missingId;
      }

      id = ViewIds.subtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Every argument is non-null here because each null case has already left the block. The
      // root must be a ConstraintLayout for the cast to succeed.
      return new DisconnectDialogBinding((ConstraintLayout) rootView, bottomLayout, closeButton,
          finishTrainText, connectImage, reconnectText, subtitleText, titleText);
    }
    // Only a break reaches this point, with id naming the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
