/*
 * Binds a settings row with a LinearLayout root. bind finds the arrow, icon, subtitle and title
 * children by id and builds the binding, using the root itself as contentLayout. No inflate method
 * exists here, so callers must pass an already inflated view. A missing child makes bind throw a
 * NullPointerException that names its id.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SettingsItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView arrowIcon;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  public SettingsItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrowIcon,
      @NonNull LinearLayout contentLayout, @NonNull ImageView icon,
      @NonNull TextView subtitleText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.contentLayout = contentLayout;
    this.icon = icon;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.arrow;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      // Obtained by casting the root, not by a lookup, so it cannot reach the missing-id path. A
      // root that is not a LinearLayout fails here with a ClassCastException, before the icon is
      // looked up.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = ViewIds.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.subtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // contentLayout is passed both as the root and as the content field.
      return new SettingsItemBinding(contentLayout, arrowIcon, contentLayout, icon,
          subtitleText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
