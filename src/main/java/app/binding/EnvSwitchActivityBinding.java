/*
 * Wraps the environment switch screen, whose LinearLayout root is the only view this binding
 * refers to. inflate builds the layout and passes its root to bind, which only checks for null and
 * casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.LayoutIds;
import androidx.viewbinding.ViewBinding;

public final class EnvSwitchActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public EnvSwitchActivityBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnvSwitchActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnvSwitchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.aty_env_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnvSwitchActivityBinding bind(@NonNull View rootView) {
    // With no child lookups there is nothing else to reject a null root. Casting null would
    // succeed and store null as rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new EnvSwitchActivityBinding((LinearLayout) rootView);
  }
}
