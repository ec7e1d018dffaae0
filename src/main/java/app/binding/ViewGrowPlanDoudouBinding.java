/*
 * Gives typed access to a large ConstraintLayout layout with nineteen child views: a button, text
 * views, image views, nested layouts, two RecyclerViews and a linear progress indicator. The
 * inflate method creates the tree and hands its root to bind. bind performs nineteen lookups by id
 * in alphabetical order of the fields and stops at the first absent view. Only when all nineteen
 * succeed is the twenty-argument constructor called, so every field of a returned binding refers
 * to a view found under this root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class ViewGrowPlanDoudouBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton addDevice;

  @NonNull
  public final TextView connectNew;

  /**
   * Typed as a plain View, so the layout may use any view class for this id; code using it gets
   * only View methods without a cast.
   */
  @NonNull
  public final View dashLine;

  /**
   * A nested ConstraintLayout, separate from rootView because lookups search only below the root.
   */
  @NonNull
  public final ConstraintLayout defaultDeviceLayout;

  @NonNull
  public final TextView deviceConnectTip;

  @NonNull
  public final TextView deviceDesc;

  @NonNull
  public final TextView deviceFinishName;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ImageView dot1;

  @NonNull
  public final ImageView imgDevice;

  @NonNull
  public final ImageView imgDevice2;

  @NonNull
  public final ImageView imgSyncData;

  @NonNull
  public final FrameLayout mainLayout;

  /**
   * Despite its name this field is a RecyclerView, so it shows items only once it has an adapter
   * and a layout manager.
   */
  @NonNull
  public final RecyclerView oldDeviceLayout;

  @NonNull
  public final RecyclerView rvSync;

  @NonNull
  public final LinearLayout syncDataLayout;

  @NonNull
  public final ConstraintLayout syncFinishLayout;

  @NonNull
  public final LinearProgressIndicator syncProgress;

  @NonNull
  public final TextView title;

  /**
   * Takes twenty arguments in the same order bind passes them. Swapping two arguments of the same
   * type, such as the TextViews, would compile but bind fields to the wrong views.
   */
  public ViewGrowPlanDoudouBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton addDevice, @NonNull TextView connectNew, @NonNull View dashLine,
      @NonNull ConstraintLayout defaultDeviceLayout, @NonNull TextView deviceConnectTip,
      @NonNull TextView deviceDesc, @NonNull TextView deviceFinishName,
      @NonNull TextView deviceName, @NonNull ImageView dot1, @NonNull ImageView imgDevice,
      @NonNull ImageView imgDevice2, @NonNull ImageView imgSyncData,
      @NonNull FrameLayout mainLayout, @NonNull RecyclerView oldDeviceLayout,
      @NonNull RecyclerView rvSync, @NonNull LinearLayout syncDataLayout,
      @NonNull ConstraintLayout syncFinishLayout, @NonNull LinearProgressIndicator syncProgress,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.addDevice = addDevice;
    this.connectNew = connectNew;
    this.dashLine = dashLine;
    this.defaultDeviceLayout = defaultDeviceLayout;
    this.deviceConnectTip = deviceConnectTip;
    this.deviceDesc = deviceDesc;
    this.deviceFinishName = deviceFinishName;
    this.deviceName = deviceName;
    this.dot1 = dot1;
    this.imgDevice = imgDevice;
    this.imgDevice2 = imgDevice2;
    this.imgSyncData = imgSyncData;
    this.mainLayout = mainLayout;
    this.oldDeviceLayout = oldDeviceLayout;
    this.rvSync = rvSync;
    this.syncDataLayout = syncDataLayout;
    this.syncFinishLayout = syncFinishLayout;
    this.syncProgress = syncProgress;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGrowPlanDoudouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the new root, which bind requires; a non-null parent
    // still supplies layout params.
    View root = inflater.inflate(LayoutIds.view_grow_plan_doudou, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGrowPlanDoudouBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      id = ViewIds.addDevice;
      // Each lookup assigns id before searching, so a break at any of the nineteen steps leaves id
      // on the view that was not found.
      MaterialButton addDevice = ViewBindings.findChildViewById(rootView, id);
      if (addDevice == null) {
        break missingId;
      }

      id = ViewIds.connectNew;
      TextView connectNew = ViewBindings.findChildViewById(rootView, id);
      if (connectNew == null) {
        break missingId;
      }

      id = ViewIds.dashLine;
      // Any View subclass satisfies this lookup, so only absence, never the view's class, can fail
      // it.
      View dashLine = ViewBindings.findChildViewById(rootView, id);
      if (dashLine == null) {
        break missingId;
      }

      id = ViewIds.defaultDeviceLayout;
      // As with the other typed lookups, the result is cast on assignment, so a view under this id
      // that is not a ConstraintLayout throws ClassCastException, not the missing-view error.
      ConstraintLayout defaultDeviceLayout = ViewBindings.findChildViewById(rootView, id);
      if (defaultDeviceLayout == null) {
        break missingId;
      }

      id = ViewIds.deviceConnectTip;
      TextView deviceConnectTip = ViewBindings.findChildViewById(rootView, id);
      if (deviceConnectTip == null) {
        break missingId;
      }

      id = ViewIds.deviceDesc;
      TextView deviceDesc = ViewBindings.findChildViewById(rootView, id);
      if (deviceDesc == null) {
        break missingId;
      }

      id = ViewIds.deviceFinishName;
      TextView deviceFinishName = ViewBindings.findChildViewById(rootView, id);
      if (deviceFinishName == null) {
        break missingId;
      }

      id = ViewIds.deviceName;
      // deviceName is looked up after deviceFinishName, so a layout lacking both reports
      // deviceFinishName, the earlier one.
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = ViewIds.dot1;
      ImageView dot1 = ViewBindings.findChildViewById(rootView, id);
      if (dot1 == null) {
        break missingId;
      }

      id = ViewIds.imgDevice;
      ImageView imgDevice = ViewBindings.findChildViewById(rootView, id);
      if (imgDevice == null) {
        break missingId;
      }

      id = ViewIds.imgDevice2;
      // imgDevice2 has its own id, so finding imgDevice does not guarantee it; each is checked
      // separately.
      ImageView imgDevice2 = ViewBindings.findChildViewById(rootView, id);
      if (imgDevice2 == null) {
        break missingId;
      }

      id = ViewIds.imgSyncData;
      ImageView imgSyncData = ViewBindings.findChildViewById(rootView, id);
      if (imgSyncData == null) {
        break missingId;
      }

      id = ViewIds.mainLayout;
      FrameLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = ViewIds.oldDeviceLayout;
      RecyclerView oldDeviceLayout = ViewBindings.findChildViewById(rootView, id);
      if (oldDeviceLayout == null) {
        break missingId;
      }

      id = ViewIds.rvSync;
      RecyclerView rvSync = ViewBindings.findChildViewById(rootView, id);
      if (rvSync == null) {
        break missingId;
      }

      id = ViewIds.syncDataLayout;
      LinearLayout syncDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (syncDataLayout == null) {
        break missingId;
      }

      id = ViewIds.syncFinishLayout;
      // Another nested ConstraintLayout, resolved independently of defaultDeviceLayout.
      ConstraintLayout syncFinishLayout = ViewBindings.findChildViewById(rootView, id);
      if (syncFinishLayout == null) {
        break missingId;
      }

      id = ViewIds.syncProgress;
      LinearProgressIndicator syncProgress = ViewBindings.findChildViewById(rootView, id);
      if (syncProgress == null) {
        break missingId;
      }

      id = ViewIds.title;
      // title is the last of nineteen lookups, so a layout missing only this view still makes
      // eighteen successful searches before failing.
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout root; the constructor only stores these
      // references.
      return new ViewGrowPlanDoudouBinding((ConstraintLayout) rootView, addDevice, connectNew,
          dashLine, defaultDeviceLayout, deviceConnectTip, deviceDesc, deviceFinishName, deviceName,
          dot1, imgDevice, imgDevice2, imgSyncData, mainLayout, oldDeviceLayout, rvSync,
          syncDataLayout, syncFinishLayout, syncProgress, title);
    }
    // Example: if addDevice through syncProgress all resolve but title does not, id equals
    // ViewIds.title here, and the thrown message ends with title's full resource name.
    // getResourceName itself throws if the resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
