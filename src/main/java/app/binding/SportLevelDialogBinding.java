/*
 * Wraps a dialog layout rooted in a ConstraintLayout with seven children: four TextViews, two
 * ImageViews and a view typed only as View. The one-argument inflate delegates with no parent.
 * Both inflate forms create the root detached and pass it to bind, which finds every child in turn
 * and casts the root last.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.LayoutIds;
import app.res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SportLevelDialogBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView goldBeansTip;

  public final ImageView gotIt;

  public final ImageView imgLevel;

  /**
   * This field is typed as plain View, so any view class with this ID is accepted and no cast
   * failure can occur for it.
   */
  public final View line;

  public final TextView subtitle;

  public final TextView successTip;

  public final TextView title;

  public SportLevelDialogBinding(ConstraintLayout rootView,
      TextView goldBeansTip, ImageView gotIt, ImageView imgLevel,
      View line, TextView subtitle, TextView successTip,
      TextView title) {
    this.rootView = rootView;
    this.goldBeansTip = goldBeansTip;
    this.gotIt = gotIt;
    this.imgLevel = imgLevel;
    this.line = line;
    this.subtitle = subtitle;
    this.successTip = successTip;
    this.title = title;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent and attachToParent false, the root gets no container layout params and
   * stays unattached.
   */
  public static SportLevelDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SportLevelDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so that bind receives its root. Asking to attach with a null
    // parent makes addView throw NullPointerException.
    View root = inflater.inflate(LayoutIds.dialog_fragment_sport_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SportLevelDialogBinding bind(View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = ViewIds.goldBeansTip;
      TextView goldBeansTip = ViewBindings.findChildViewById(rootView, id);
      if (goldBeansTip == null) {
        break missingId;
      }

      id = ViewIds.gotIt;
      ImageView gotIt = ViewBindings.findChildViewById(rootView, id);
      if (gotIt == null) {
        break missingId;
      }

      id = ViewIds.imgLevel;
      ImageView imgLevel = ViewBindings.findChildViewById(rootView, id);
      if (imgLevel == null) {
        break missingId;
      }

      // No subclass is required here; a null result is the only way this step can fail.
      id = ViewIds.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = ViewIds.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = ViewIds.successTip;
      TextView successTip = ViewBindings.findChildViewById(rootView, id);
      if (successTip == null) {
        break missingId;
      }

      id = ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all seven
      // lookups have succeeded.
      return new SportLevelDialogBinding((ConstraintLayout) rootView, goldBeansTip, gotIt,
          imgLevel, line, subtitle, successTip, title);
    }
    // id names the first absent view. For example, if subtitle and title are both missing, the
    // message names subtitle, because title is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
