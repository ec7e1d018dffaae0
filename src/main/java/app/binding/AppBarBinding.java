/*
 * Holds typed references to a bar layout's back image and title. Only bind builds it: bind finds
 * both children under a view that was inflated elsewhere, casts that view to ConstraintLayout, and
 * throws if either child is absent.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AppBarBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView appBack;

  public final TextView appTitle;

  public AppBarBinding(ConstraintLayout rootView, ImageView appBack,
      TextView appTitle) {
    this.rootView = rootView;
    this.appBack = appBack;
    this.appTitle = appTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * MyDeviceFragmentBinding calls this on its appBar child, so that child's root must be a
   * ConstraintLayout. Otherwise the cast below throws ClassCastException, after both lookups have
   * succeeded.
   */
  public static AppBarBinding bind(View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = ViewIds.appBack;
      ImageView appBack = ViewBindings.findChildViewById(rootView, id);
      if (appBack == null) {
        break missingId;
      }

      id = ViewIds.appTitle;
      TextView appTitle = ViewBindings.findChildViewById(rootView, id);
      if (appTitle == null) {
        break missingId;
      }

      return new AppBarBinding((ConstraintLayout) rootView, appBack, appTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
