/*
 * Binds an already inflated LinearLayout row with three text views; there is no inflate method.
 * bind casts the root first, then resolves otaLogText, time and timeStr in that order. It throws
 * naming the first one that is absent.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;

public final class OtaLogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Always the same object as rootView: bind fills both from the one root view.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView otaLogText;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView timeStr;

  public OtaLogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView otaLogText, @NonNull TextView time, @NonNull TextView timeStr) {
    this.rootView = rootView;
    this.container = container;
    this.otaLogText = otaLogText;
    this.time = time;
    this.timeStr = timeStr;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtaLogBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with that view's id set.
    int id;
    missingId: {
      // This cast comes before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException even when a child is also missing.
      LinearLayout container = (LinearLayout) rootView;
      id = ViewIds.otaLogText;
      TextView otaLogText = ViewBindings.findChildViewById(rootView, id);
      if (otaLogText == null) {
        break missingId;
      }

      id = ViewIds.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = ViewIds.timeStr;
      TextView timeStr = ViewBindings.findChildViewById(rootView, id);
      if (timeStr == null) {
        break missingId;
      }

      // Both the root and container arguments are the same view, so changes through either field
      // affect the single root.
      return new OtaLogBinding((LinearLayout) rootView, container, otaLogText, time, timeStr);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
