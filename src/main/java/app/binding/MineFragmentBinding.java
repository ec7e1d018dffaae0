/*
 * Wraps a fragment layout rooted in a NestedScrollView, whose thirteen children are two
 * ShapeableImageViews, seven TextViews, one ImageView, two ConstraintLayouts and a RecyclerView.
 * inflate creates the root detached and may add it to a parent. bind then fills every field in the
 * constructor's order and either returns a complete binding or throws. No field is ever left null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ViewIds;
import com.google.android.material.imageview.ShapeableImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MineFragmentBinding implements ViewBinding {
  /**
   * getRoot returns this view. findChildViewById searches the root's children and their
   * descendants but never matches the root itself, so the root is cast in bind rather than looked
   * up.
   */
  public final NestedScrollView rootView;

  public final ShapeableImageView avatar;

  public final ShapeableImageView babyAvatar;

  public final TextView babyInfo;

  public final TextView babyName;

  public final ImageView babySwitch;

  public final TextView basicInfo;

  public final TextView deviceMg;

  public final TextView growReport;

  public final ConstraintLayout mainBabyLayout;

  public final ConstraintLayout mineLayout;

  public final TextView name;

  public final TextView phone;

  public final RecyclerView rvFun;

  public MineFragmentBinding(NestedScrollView rootView, ShapeableImageView avatar,
      ShapeableImageView babyAvatar, TextView babyInfo,
      TextView babyName, ImageView babySwitch, TextView basicInfo,
      TextView deviceMg, TextView growReport,
      ConstraintLayout mainBabyLayout, ConstraintLayout mineLayout,
      TextView name, TextView phone, RecyclerView rvFun) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.babyAvatar = babyAvatar;
    this.babyInfo = babyInfo;
    this.babyName = babyName;
    this.babySwitch = babySwitch;
    this.basicInfo = basicInfo;
    this.deviceMg = deviceMg;
    this.growReport = growReport;
    this.mainBabyLayout = mainBabyLayout;
    this.mineLayout = mineLayout;
    this.name = name;
    this.phone = phone;
    this.rvFun = rvFun;
  }

  @Override
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form exists here. The layout is always inflated detached so that bind
   * receives this layout's own root. When attachToParent is true, parent must be non-null, or
   * addView throws NullPointerException.
   */
  public static MineFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups stop at the first null, so when several views are absent only the earliest one in
   * this order is reported. For example, if babyName and phone are both missing, the message names
   * babyName and phone is never searched.
   */
  public static MineFragmentBinding bind(View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = ViewIds.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = ViewIds.babyAvatar;
      ShapeableImageView babyAvatar = ViewBindings.findChildViewById(rootView, id);
      if (babyAvatar == null) {
        break missingId;
      }

      id = ViewIds.babyInfo;
      TextView babyInfo = ViewBindings.findChildViewById(rootView, id);
      if (babyInfo == null) {
        break missingId;
      }

      id = ViewIds.babyName;
      TextView babyName = ViewBindings.findChildViewById(rootView, id);
      if (babyName == null) {
        break missingId;
      }

      id = ViewIds.babySwitch;
      ImageView babySwitch = ViewBindings.findChildViewById(rootView, id);
      if (babySwitch == null) {
        break missingId;
      }

      id = ViewIds.basicInfo;
      TextView basicInfo = ViewBindings.findChildViewById(rootView, id);
      if (basicInfo == null) {
        break missingId;
      }

      id = ViewIds.deviceMg;
      TextView deviceMg = ViewBindings.findChildViewById(rootView, id);
      if (deviceMg == null) {
        break missingId;
      }

      id = ViewIds.growReport;
      TextView growReport = ViewBindings.findChildViewById(rootView, id);
      if (growReport == null) {
        break missingId;
      }

      id = ViewIds.mainBabyLayout;
      // Container views are found exactly like leaf views. The generic result of findChildViewById
      // is cast at this assignment, so a view with this ID of another class throws
      // ClassCastException here instead of returning null.
      ConstraintLayout mainBabyLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainBabyLayout == null) {
        break missingId;
      }

      id = ViewIds.mineLayout;
      ConstraintLayout mineLayout = ViewBindings.findChildViewById(rootView, id);
      if (mineLayout == null) {
        break missingId;
      }

      id = ViewIds.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = ViewIds.phone;
      TextView phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = ViewIds.rvFun;
      // This step only locates the RecyclerView; any adapter or layout manager is left for the
      // code that uses the binding.
      RecyclerView rvFun = ViewBindings.findChildViewById(rootView, id);
      if (rvFun == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a NestedScrollView fails only after all
      // thirteen children have been found.
      return new MineFragmentBinding((NestedScrollView) rootView, avatar, babyAvatar, babyInfo,
          babyName, babySwitch, basicInfo, deviceMg, growReport, mainBabyLayout, mineLayout, name,
          phone, rvFun);
    }
    // getResourceName gives the full resource name of the failed ID. If the ID has no resource
    // entry, it throws Resources.NotFoundException instead of producing the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
