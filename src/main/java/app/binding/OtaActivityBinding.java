/*
 * Wraps an activity layout that has a RecyclerView and a MaterialButton under a LinearLayout root.
 * The one-argument inflate delegates with no parent. bind checks both children before casting the
 * root and returning the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ViewIds;
import com.google.android.material.button.MaterialButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OtaActivityBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final RecyclerView rvOtaLog;

  public final MaterialButton startOta;

  public OtaActivityBinding(LinearLayout rootView, RecyclerView rvOtaLog,
      MaterialButton startOta) {
    this.rootView = rootView;
    this.rvOtaLog = rvOtaLog;
    this.startOta = startOta;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Because parent is null and attachToParent is false, the root is neither attached nor given
   * layout params from a container.
   */
  public static OtaActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static OtaActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflation is always detached so that bind gets the layout root. When attachToParent is true,
    // a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(LayoutIds.activity_dou_dou_ota, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If rvOtaLog is absent, startOta is never looked up and the error names rvOtaLog.
   */
  public static OtaActivityBinding bind(View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = ViewIds.rvOtaLog;
      RecyclerView rvOtaLog = ViewBindings.findChildViewById(rootView, id);
      if (rvOtaLog == null) {
        break missingId;
      }

      id = ViewIds.startOta;
      MaterialButton startOta = ViewBindings.findChildViewById(rootView, id);
      if (startOta == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after both children have
      // been found.
      return new OtaActivityBinding((LinearLayout) rootView, rvOtaLog, startOta);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
