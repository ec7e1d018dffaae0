/*
 * Gives typed access to the views of the guidance activity layout: a LinearLayout root holding a
 * CapsuleIndicator and a ViewPager2. Both inflate methods end in bind, and bind can also be called
 * on a root inflated elsewhere. bind resolves each child by id in a fixed order and throws on the
 * first one that is absent, so a constructed binding never has an unset view field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.obmenex.bbg.view.CapsuleIndicator;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class ActivityGuidanceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CapsuleIndicator indicator;

  @NonNull
  public final ViewPager2 viewPager;

  public ActivityGuidanceBinding(@NonNull LinearLayout rootView,
      @NonNull CapsuleIndicator indicator, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuidanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container at inflation time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuidanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false lets parent supply the root's layout
    // params. The call still returns the inflated root itself rather than parent.
    View root = inflater.inflate(LayoutIds.activity_guidance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuidanceBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      id = ViewIds.indicator;
      // The generic result is cast to CapsuleIndicator on assignment, so a view with this id but
      // another class throws ClassCastException here.
      CapsuleIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = ViewIds.vp2;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityGuidanceBinding((LinearLayout) rootView, indicator, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
