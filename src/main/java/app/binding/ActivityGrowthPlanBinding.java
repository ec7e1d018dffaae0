/*
 * Gives typed access to the growth-plan screen's views: two custom views from the growthPlan
 * package, a PageStateLayout and a NestedScrollView, plus buttons, images and text. inflate
 * creates the tree from LayoutIds.activity_growth_plan, and bind looks up ten children in
 * declaration order. If one is missing, bind aborts with a NullPointerException that names the
 * first missing id. The backButton field is resolved from a differently named id, and the message
 * always uses the resource name.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

import com.obmenex.bbg.module.growthPlan.GrowthPlanDouDou;
import com.obmenex.bbg.module.growthPlan.GrowthPlanHw;
import com.obmenex.bbg.view.PageStateLayout;
import com.google.android.material.button.MaterialButton;

public final class ActivityGrowthPlanBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Found under ViewIds.appBack, not under an id named backButton.
   */
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView dotFinish;

  @NonNull
  public final LinearLayout finishFlagLayout;

  @NonNull
  public final MaterialButton finishPlan;

  /**
   * Both growthPlan custom views are required; each must be present at its own id for bind to
   * succeed.
   */
  @NonNull
  public final GrowthPlanDouDou growthPlanDouDou;

  @NonNull
  public final GrowthPlanHw growthPlanHw;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final PageStateLayout pageStateLayout;

  @NonNull
  public final TextView subtitle;

  /**
   * An ImageView here, while other bindings in this package type title as TextView. The view at
   * ViewIds.title in this layout must therefore be an ImageView, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final ImageView title;

  public ActivityGrowthPlanBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton,
      @NonNull ImageView dotFinish, @NonNull LinearLayout finishFlagLayout,
      @NonNull MaterialButton finishPlan, @NonNull GrowthPlanDouDou growthPlanDouDou,
      @NonNull GrowthPlanHw growthPlanHw, @NonNull NestedScrollView nestedScrollView,
      @NonNull PageStateLayout pageStateLayout, @NonNull TextView subtitle,
      @NonNull ImageView title) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.dotFinish = dotFinish;
    this.finishFlagLayout = finishFlagLayout;
    this.finishPlan = finishPlan;
    this.growthPlanDouDou = growthPlanDouDou;
    this.growthPlanHw = growthPlanHw;
    this.nestedScrollView = nestedScrollView;
    this.pageStateLayout = pageStateLayout;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is neither attached nor given parent-derived
   * layout params.
   */
  @NonNull
  public static ActivityGrowthPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToRoot false, the inflater returns this layout's root instead of the parent, and
   * bind must receive that root. addView then attaches it on request; a true flag with a null
   * parent throws at that call.
   */
  @NonNull
  public static ActivityGrowthPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.activity_growth_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGrowthPlanBinding bind(@NonNull View rootView) {
    // Set before each lookup so the error path below reports the id of whichever view was missing.
    int id;
    missingId: {
      id = ViewIds.appBack;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ViewIds.dotFinish;
      ImageView dotFinish = ViewBindings.findChildViewById(rootView, id);
      if (dotFinish == null) {
        break missingId;
      }

      id = ViewIds.finishFlagLayout;
      LinearLayout finishFlagLayout = ViewBindings.findChildViewById(rootView, id);
      if (finishFlagLayout == null) {
        break missingId;
      }

      id = ViewIds.finishPlan;
      MaterialButton finishPlan = ViewBindings.findChildViewById(rootView, id);
      if (finishPlan == null) {
        break missingId;
      }

      id = ViewIds.growthPlanDouDou;
      // findChildViewById is generic, so the result is cast to the custom type at this assignment.
      // A different class at this id throws ClassCastException instead of producing null.
      GrowthPlanDouDou growthPlanDouDou = ViewBindings.findChildViewById(rootView, id);
      if (growthPlanDouDou == null) {
        break missingId;
      }

      id = ViewIds.growthPlanHw;
      GrowthPlanHw growthPlanHw = ViewBindings.findChildViewById(rootView, id);
      if (growthPlanHw == null) {
        break missingId;
      }

      id = ViewIds.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = ViewIds.pageStateLayout;
      PageStateLayout pageStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (pageStateLayout == null) {
        break missingId;
      }

      id = ViewIds.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = ViewIds.title;
      ImageView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed. The cast assumes the layout's top-level element
      // is a LinearLayout.
      return new ActivityGrowthPlanBinding((LinearLayout) rootView, backButton, dotFinish,
          finishFlagLayout, finishPlan, growthPlanDouDou, growthPlanHw, nestedScrollView,
          pageStateLayout, subtitle, title);
    }
    // Example: if dotFinish is absent, the first lookup succeeds and the second breaks out with id
    // equal to ViewIds.dotFinish. The message then ends with that id's resource name, and later
    // views are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
