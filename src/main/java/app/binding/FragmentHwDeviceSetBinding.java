/*
 * Binds the fragment_hw_device_set layout: a LinearLayout root, its appBar child wrapped as an
 * AppBarBinding, and a RecyclerView. inflate builds the tree, and bind finds the two children by
 * ID in that order. If either is missing, bind throws a NullPointerException that names the first
 * one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class FragmentHwDeviceSetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final RecyclerView rvWatchFun;

  public FragmentHwDeviceSetBinding(@NonNull LinearLayout rootView, @NonNull AppBarBinding appBar,
      @NonNull RecyclerView rvWatchFun) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.rvWatchFun = rvWatchFun;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only this explicit form exists. attachToParent true requires a non-null parent because addView
   * is called on it.
   */
  @NonNull
  public static FragmentHwDeviceSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.fragment_hw_device_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHwDeviceSetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // appBar is looked up first, so when both children are missing the message names appBar.
      id = ViewIds.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // The found view is passed to AppBarBinding.bind, and only the resulting binding is kept.
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

      id = ViewIds.rvWatchFun;
      RecyclerView rvWatchFun = ViewBindings.findChildViewById(rootView, id);
      if (rvWatchFun == null) {
        break missingId;
      }

      // rootView must be a LinearLayout for this cast.
      return new FragmentHwDeviceSetBinding((LinearLayout) rootView, binding_appBar, rvWatchFun);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
