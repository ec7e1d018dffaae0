/*
 * Binds a list screen rooted at a LinearLayout that holds an included app bar, a PageStateLayout
 * and a RecyclerView. inflate builds the views from LayoutIds.fragment_device_type_list and hands
 * the root to bind. bind finds the app bar, wraps it with AppBarBinding.bind, then finds the other
 * two children in order. The first absent id ends the lookups with a NullPointerException that
 * carries its resource name.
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

import com.obmenex.bbg.view.PageStateLayout;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class MyDeviceListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final PageStateLayout pageStateLayout;

  @NonNull
  public final RecyclerView deviceList;

  public MyDeviceListBinding(@NonNull final LinearLayout root, @NonNull final AppBarBinding appBar,
      @NonNull final PageStateLayout pageStateLayout, @NonNull final RecyclerView deviceList) {
    this.root = root;
    this.appBar = appBar;
    this.pageStateLayout = pageStateLayout;
    this.deviceList = deviceList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static MyDeviceListBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind needs.
    // Attaching is then done with addView when asked, and that requires a non-null parent.
    final View root = inflater.inflate(LayoutIds.fragment_device_type_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyDeviceListBinding bind(@NonNull final View rootView) {
    int id;
    missingId: {
      id = ViewIds.appBar;
      final View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates before pageStateLayout and the list are
      // looked up.
      final AppBarBinding appBinding = AppBarBinding.bind(appBar);

      id = ViewIds.pageStateLayout;
      final PageStateLayout pageStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (pageStateLayout == null) {
        break missingId;
      }

      // The RecyclerView is stored as deviceList but found under the id rvMyDevice.
      id = ViewIds.rvMyDevice;
      final RecyclerView deviceList = ViewBindings.findChildViewById(rootView, id);
      if (deviceList == null) {
        break missingId;
      }

      return new MyDeviceListBinding((LinearLayout) rootView, appBinding, pageStateLayout, deviceList);
    }
    // Example: if pageStateLayout is absent, id still holds ViewIds.pageStateLayout, so that
    // resource name is the one reported.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
