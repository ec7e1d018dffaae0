/*
 * Wraps a LinearLayout-rooted fragment layout holding a MaterialButton, an included bar bound
 * through AppBarBinding, a PageStateLayout and a RecyclerView. inflate creates the root detached
 * and passes it to bind. bind fills the fields in order, delegating the bar to AppBarBinding.bind,
 * and throws at the first missing view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ViewIds;
import com.obmenex.bbg.view.PageStateLayout;
import com.google.android.material.button.MaterialButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MyDeviceFragmentBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final MaterialButton addDevice;

  /**
   * This is a nested binding rather than a view. Its own rootView is the included bar's
   * ConstraintLayout, and its children are reached through it.
   */
  public final AppBarBinding appBar;

  public final PageStateLayout pageStateLayout;

  public final RecyclerView rvMyDevice;

  public MyDeviceFragmentBinding(LinearLayout rootView,
      MaterialButton addDevice, AppBarBinding appBar,
      PageStateLayout pageStateLayout, RecyclerView rvMyDevice) {
    this.rootView = rootView;
    this.addDevice = addDevice;
    this.appBar = appBar;
    this.pageStateLayout = pageStateLayout;
    this.rvMyDevice = rvMyDevice;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static MyDeviceFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.fragment_my_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MyDeviceFragmentBinding bind(View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = ViewIds.addDevice;
      MaterialButton addDevice = ViewBindings.findChildViewById(rootView, id);
      if (addDevice == null) {
        break missingId;
      }

      id = ViewIds.appBar;
      // The included bar is fetched as a plain View, because AppBarBinding.bind, not this method,
      // casts it and finds its children.
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // A failure inside AppBarBinding.bind throws from there with that method's message, naming
      // appBack or appTitle rather than appBar. pageStateLayout and rvMyDevice are then never
      // searched.
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

      id = ViewIds.pageStateLayout;
      PageStateLayout pageStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (pageStateLayout == null) {
        break missingId;
      }

      id = ViewIds.rvMyDevice;
      RecyclerView rvMyDevice = ViewBindings.findChildViewById(rootView, id);
      if (rvMyDevice == null) {
        break missingId;
      }

      // The root is cast only after every child, including the bar's two, has been found.
      return new MyDeviceFragmentBinding((LinearLayout) rootView, addDevice, binding_appBar,
          pageStateLayout, rvMyDevice);
    }
    // This is reached only for a missing addDevice, appBar, pageStateLayout or rvMyDevice, never
    // for a child inside the bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
