/*
 * Holds typed references to a dialog layout whose root is a LinearLayout with two text views and
 * cancel and confirm buttons. Both inflate methods end in bind, which resolves every child once;
 * the final fields never change after construction, so a binding stays tied to the one view tree
 * it was built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class AlertDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView alertContent;

  @NonNull
  public final TextView alertTitle;

  @NonNull
  public final MaterialButton cancel;

  @NonNull
  public final MaterialButton confirm;

  public AlertDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView alertContent,
      @NonNull TextView alertTitle, @NonNull MaterialButton cancel,
      @NonNull MaterialButton confirm) {
    this.rootView = rootView;
    this.alertContent = alertContent;
    this.alertTitle = alertTitle;
    this.cancel = cancel;
    this.confirm = confirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout's own root rather than the
    // parent; parent only supplies layout params here.
    View root = inflater.inflate(LayoutIds.dialog_fragment_alert, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this line throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertDialogBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with that view's id set.
    int id;
    missingId: {
      id = ViewIds.alertContent;
      TextView alertContent = ViewBindings.findChildViewById(rootView, id);
      if (alertContent == null) {
        break missingId;
      }

      id = ViewIds.alertTitle;
      TextView alertTitle = ViewBindings.findChildViewById(rootView, id);
      if (alertTitle == null) {
        break missingId;
      }

      id = ViewIds.cancel;
      MaterialButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = ViewIds.confirm;
      MaterialButton confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      // The cast runs only after all four children are found; a root that is not a LinearLayout
      // throws ClassCastException here instead.
      return new AlertDialogBinding((LinearLayout) rootView, alertContent, alertTitle, cancel,
          confirm);
    }
    // Resolves the id of the first missing view, in lookup order content, title, cancel, confirm,
    // to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
