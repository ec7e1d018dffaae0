/*
 * Wraps a dialog layout rooted in a ConstraintLayout with nine children: an ImageView, five
 * TextViews, a LinearLayout, a LinearProgressIndicator and a MaterialButton. The one-argument
 * inflate delegates with no parent. Both inflate forms create the root detached, optionally attach
 * it, and pass it to bind. bind finds every child in a fixed order and casts the root last, so a
 * returned binding has no null fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.LayoutIds;
import app.res.ViewIds;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UpgradeDialogBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView close;

  public final TextView content;

  /**
   * This is a nested LinearLayout found by ID. It is distinct from the root and from the progress
   * indicator, which is looked up separately.
   */
  public final LinearLayout downloadLayout;

  public final LinearProgressIndicator downloadProgress;

  public final TextView downloadTitle;

  public final TextView subtitle;

  public final TextView title;

  public final MaterialButton upgrade;

  public final TextView versionCode;

  public UpgradeDialogBinding(ConstraintLayout rootView, ImageView close,
      TextView content, LinearLayout downloadLayout,
      LinearProgressIndicator downloadProgress, TextView downloadTitle,
      TextView subtitle, TextView title, MaterialButton upgrade,
      TextView versionCode) {
    this.rootView = rootView;
    this.close = close;
    this.content = content;
    this.downloadLayout = downloadLayout;
    this.downloadProgress = downloadProgress;
    this.downloadTitle = downloadTitle;
    this.subtitle = subtitle;
    this.title = title;
    this.upgrade = upgrade;
    this.versionCode = versionCode;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is neither attached nor given layout params from a container.
   */
  public static UpgradeDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static UpgradeDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the returned view equal to the layout root that bind expects.
    // addView throws NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(LayoutIds.dialog_fragment_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups follow the constructor's parameter order and stop at the first null. For example,
   * if both downloadTitle and versionCode are absent, only downloadTitle is reported.
   */
  public static UpgradeDialogBinding bind(View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = ViewIds.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = ViewIds.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = ViewIds.downloadLayout;
      LinearLayout downloadLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadLayout == null) {
        break missingId;
      }

      id = ViewIds.downloadProgress;
      // The result is cast to LinearProgressIndicator at this assignment, so a view with this ID
      // of another class throws ClassCastException instead of being reported as missing.
      LinearProgressIndicator downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = ViewIds.downloadTitle;
      TextView downloadTitle = ViewBindings.findChildViewById(rootView, id);
      if (downloadTitle == null) {
        break missingId;
      }

      id = ViewIds.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.upgrade;
      MaterialButton upgrade = ViewBindings.findChildViewById(rootView, id);
      if (upgrade == null) {
        break missingId;
      }

      id = ViewIds.versionCode;
      TextView versionCode = ViewBindings.findChildViewById(rootView, id);
      if (versionCode == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails with ClassCastException here, only after all
      // nine children have been found.
      return new UpgradeDialogBinding((ConstraintLayout) rootView, close, content, downloadLayout,
          downloadProgress, downloadTitle, subtitle, title, upgrade, versionCode);
    }
    // getResourceName turns the failed ID into its full resource name for the message. It throws
    // Resources.NotFoundException if no resource entry exists for that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
