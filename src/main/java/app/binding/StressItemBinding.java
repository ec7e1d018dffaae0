/*
 * Wraps a ConstraintLayout row with three TextViews and a CusIndicatorBar, and exposes the root a
 * second time as container. Only bind is provided. It finds the children by ID, reuses the cast
 * root for container, and throws naming the first missing ID.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.ViewIds;
import com.obmenex.bbg.view.CusIndicatorBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StressItemBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView date;

  /**
   * This is the same object as rootView, assigned from the same cast in bind, so changes through
   * either field affect one view.
   */
  public final ConstraintLayout container;

  public final TextView latestData;

  public final CusIndicatorBar stressBar;

  public final TextView title;

  public StressItemBinding(ConstraintLayout rootView, TextView date,
      ConstraintLayout container, TextView latestData,
      CusIndicatorBar stressBar, TextView title) {
    this.rootView = rootView;
    this.date = date;
    this.container = container;
    this.latestData = latestData;
    this.stressBar = stressBar;
    this.title = title;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static StressItemBinding bind(View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = ViewIds.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      // container is not looked up because findChildViewById never matches the root. Instead, the
      // root is cast and reused. A root of the wrong type throws ClassCastException here, before
      // latestData is searched.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = ViewIds.latestData;
      TextView latestData = ViewBindings.findChildViewById(rootView, id);
      if (latestData == null) {
        break missingId;
      }

      id = ViewIds.stressBar;
      // The result is cast to CusIndicatorBar at this assignment, so a view with this ID of
      // another class throws ClassCastException.
      CusIndicatorBar stressBar = ViewBindings.findChildViewById(rootView, id);
      if (stressBar == null) {
        break missingId;
      }

      id = ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast a second time here; it yields the same object already held in container.
      return new StressItemBinding((ConstraintLayout) rootView, date, container, latestData,
          stressBar, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
