/*
 * Binds a device row that also shows a last-use flag, with a ConstraintLayout root. bind runs the
 * same four lookups as DeviceItemBinding, adds the last-use flag text, and builds the binding with
 * the root reused as contentLayout. A layout bound here therefore needs all five ids. A missing
 * child stops bind with a NullPointerException naming that id, and a root of another type fails at
 * the cast.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DeviceLastUseBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final ImageView deviceIcon;

  @NonNull
  public final TextView deviceIdText;

  @NonNull
  public final TextView deviceNameText;

  @NonNull
  public final TextView lastUseFlagText;

  /**
   * Same object as rootView; bind fills it from the cast root.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  public DeviceLastUseBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrowIcon,
      @NonNull ImageView deviceIcon, @NonNull TextView deviceIdText,
      @NonNull TextView deviceNameText, @NonNull TextView lastUseFlagText,
      @NonNull ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.deviceIcon = deviceIcon;
    this.deviceIdText = deviceIdText;
    this.deviceNameText = deviceNameText;
    this.lastUseFlagText = lastUseFlagText;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceLastUseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.arrow;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = ViewIds.deviceIcon;
      ImageView deviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceIcon == null) {
        break missingId;
      }

      id = ViewIds.deviceId;
      TextView deviceIdText = ViewBindings.findChildViewById(rootView, id);
      if (deviceIdText == null) {
        break missingId;
      }

      id = ViewIds.deviceName;
      TextView deviceNameText = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameText == null) {
        break missingId;
      }

      // Checked last, so if this flag view and an earlier child are both missing, the error names
      // the earlier one.
      id = ViewIds.lastUseFlag;
      TextView lastUseFlagText = ViewBindings.findChildViewById(rootView, id);
      if (lastUseFlagText == null) {
        break missingId;
      }

      // The cast succeeds only for a ConstraintLayout root and performs no id lookup. After this
      // point id is no longer read.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      return new DeviceLastUseBinding(contentLayout, arrowIcon, deviceIcon,
          deviceIdText, deviceNameText, lastUseFlagText, contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
