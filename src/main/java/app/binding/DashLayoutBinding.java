/*
 * Binds six plain View children of a ConstraintLayout root: four under dashH ids and two under
 * dashV ids. There is only bind and no inflate, so callers pass a root view that has already been
 * inflated. A missing child stops bind with a NullPointerException naming its resource.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;

public final class DashLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * All six fields are typed only as View, so any view class at these ids is accepted without a
   * cast failure.
   */
  @NonNull
  public final View dashH1;

  @NonNull
  public final View dashH2;

  @NonNull
  public final View dashH3;

  @NonNull
  public final View dashH4;

  @NonNull
  public final View dashV1;

  @NonNull
  public final View dashV2;

  public DashLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull View dashH1,
      @NonNull View dashH2, @NonNull View dashH3, @NonNull View dashH4, @NonNull View dashV1,
      @NonNull View dashV2) {
    this.rootView = rootView;
    this.dashH1 = dashH1;
    this.dashH2 = dashH2;
    this.dashH3 = dashH3;
    this.dashH4 = dashH4;
    this.dashV1 = dashV1;
    this.dashV2 = dashV2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from dashH1 through dashV2 in order. The first null one breaks out, and it is
    // the only one reported.
    missingId: {
      id = ViewIds.dashH1;
      View dashH1 = ViewBindings.findChildViewById(rootView, id);
      if (dashH1 == null) {
        break missingId;
      }

      id = ViewIds.dashH2;
      View dashH2 = ViewBindings.findChildViewById(rootView, id);
      if (dashH2 == null) {
        break missingId;
      }

      id = ViewIds.dashH3;
      View dashH3 = ViewBindings.findChildViewById(rootView, id);
      if (dashH3 == null) {
        break missingId;
      }

      id = ViewIds.dashH4;
      View dashH4 = ViewBindings.findChildViewById(rootView, id);
      if (dashH4 == null) {
        break missingId;
      }

      id = ViewIds.dashV1;
      View dashV1 = ViewBindings.findChildViewById(rootView, id);
      if (dashV1 == null) {
        break missingId;
      }

      id = ViewIds.dashV2;
      View dashV2 = ViewBindings.findChildViewById(rootView, id);
      if (dashV2 == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; the cast runs only after all six children are found.
      return new DashLayoutBinding((ConstraintLayout) rootView, dashH1, dashH2, dashH3, dashH4,
          dashV1, dashV2);
    }
    // id still holds the failed lookup's value. For example, a missing dashV1 yields a message
    // ending in that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
