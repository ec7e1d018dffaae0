/*
 * Gives typed access to the home activity layout: a ConstraintLayout root with a TextView, a
 * TabLayout and a ViewPager2. The inflate methods only create the view tree and hand its root to
 * bind. bind resolves each child by id in the order envFlag, homeTabLayout, homeVp. The first id
 * that cannot be found stops the lookups and is reported by name in the exception.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView envFlag;

  @NonNull
  public final TabLayout homeTabLayout;

  @NonNull
  public final ViewPager2 homeVp;

  public ActivityHomeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView envFlag,
      @NonNull TabLayout homeTabLayout, @NonNull ViewPager2 homeVp) {
    this.rootView = rootView;
    this.envFlag = envFlag;
    this.homeTabLayout = homeTabLayout;
    this.homeVp = homeVp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.activity_home, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it
      // without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      id = ViewIds.envFlag;
      // findChildViewById searches the root's descendants, not the root itself.
      TextView envFlag = ViewBindings.findChildViewById(rootView, id);
      if (envFlag == null) {
        break missingId;
      }

      id = ViewIds.homeTabLayout;
      TabLayout homeTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeTabLayout == null) {
        break missingId;
      }

      id = ViewIds.homeVp;
      ViewPager2 homeVp = ViewBindings.findChildViewById(rootView, id);
      if (homeVp == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a root of any other class throws ClassCastException
      // instead of the NullPointerException below.
      return new ActivityHomeBinding((ConstraintLayout) rootView, envFlag, homeTabLayout, homeVp);
    }
    // Example: if envFlag and homeTabLayout are found but homeVp is not, id still holds
    // ViewIds.homeVp, so that resource name goes into the message. getResourceName itself throws
    // if the resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
