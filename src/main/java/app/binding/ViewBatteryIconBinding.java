/*
 * Binds the battery icon layout, LayoutIds.view_battery_icon: a LinearLayout holding a Material
 * LinearProgressIndicator under ViewIds.batteryProgress. inflate creates the tree, and bind
 * returns the binding or throws a NullPointerException naming the missing id.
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

import com.google.android.material.progressindicator.LinearProgressIndicator;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class ViewBatteryIconBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearProgressIndicator batteryProgress;

  public ViewBatteryIconBinding(@NonNull LinearLayout rootView,
      @NonNull LinearProgressIndicator batteryProgress) {
    this.rootView = rootView;
    this.batteryProgress = batteryProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBatteryIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view this layout's root. Adding it to the parent is
    // done by hand and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.view_battery_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBatteryIconBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only lookup, so a failure always reports batteryProgress's resource name.
      id = ViewIds.batteryProgress;
      LinearProgressIndicator batteryProgress = ViewBindings.findChildViewById(rootView, id);
      if (batteryProgress == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after batteryProgress is found.
      return new ViewBatteryIconBinding((LinearLayout) rootView, batteryProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
