/*
 * Binds a layout whose LinearLayout root holds one required TextView, splashTitle. inflate builds
 * it from LayoutIds.activity_empty_transparent, and bind resolves the text view or throws an
 * exception that names its resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class ActivityEmptyTransparentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView splashTitle;

  public ActivityEmptyTransparentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView splashTitle) {
    this.rootView = rootView;
    this.splashTitle = splashTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmptyTransparentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmptyTransparentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only supplies layout params. The root is added by
    // hand when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(LayoutIds.activity_empty_transparent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmptyTransparentBinding bind(@NonNull View rootView) {
    int id;
    // There is only one lookup, so any failure reports splashTitle's resource name. The root is
    // cast to LinearLayout only after that lookup succeeds.
    missingId: {
      id = ViewIds.splashTitle;
      TextView splashTitle = ViewBindings.findChildViewById(rootView, id);
      if (splashTitle == null) {
        break missingId;
      }

      return new ActivityEmptyTransparentBinding((LinearLayout) rootView, splashTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
