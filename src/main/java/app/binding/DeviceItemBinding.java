/*
 * Gives typed access to a device list row laid out in a ConstraintLayout. bind resolves the arrow,
 * device icon, device id and device name children in that order and hands them to the constructor
 * together with the root. The root is passed twice, as rootView and as contentLayout, so both
 * fields name the same view. With no inflate method here, the row must already be inflated before
 * bind is called.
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

public final class DeviceItemBinding implements ViewBinding {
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
  public final ConstraintLayout contentLayout;

  public DeviceItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrowIcon,
      @NonNull ImageView deviceIcon, @NonNull TextView deviceIdText,
      @NonNull TextView deviceNameText, @NonNull ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.deviceIcon = deviceIcon;
    this.deviceIdText = deviceIdText;
    this.deviceNameText = deviceNameText;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in constructor argument order. The first one that returns null ends the block,
      // so later ids are never checked and only one missing id is reported.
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

      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // contentLayout is the cast root, so the constructor receives the same object as its first
      // and last arguments.
      return new DeviceItemBinding(contentLayout, arrowIcon, deviceIcon, deviceIdText,
          deviceNameText, contentLayout);
    }
    // Turns the numeric id of the failed lookup into its resource name, so the exception says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
