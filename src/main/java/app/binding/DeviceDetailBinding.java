/*
 * Binds a screen rooted at a LinearLayout that holds an included app bar and a RecyclerView.
 * inflate creates the views from LayoutIds.fragment_device_detail and passes the root to bind.
 * bind finds the app bar view, wraps it with AppBarBinding.bind, then finds the list. A missing
 * child causes a NullPointerException naming the first absent id.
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

public final class DeviceDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final RecyclerView infoList;

  public DeviceDetailBinding(@NonNull final LinearLayout root, @NonNull final AppBarBinding appBar,
      @NonNull final RecyclerView infoList) {
    this.root = root;
    this.appBar = appBar;
    this.infoList = infoList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DeviceDetailBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Attaching is done by hand with addView, so bind receives the layout root. A true
    // attachToParent with a null parent throws NullPointerException there.
    final View root = inflater.inflate(LayoutIds.fragment_device_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceDetailBinding bind(@NonNull final View rootView) {
    int id;
    missingId: {
      id = ViewIds.appBar;
      final View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates before the list is looked up.
      final AppBarBinding appBinding = AppBarBinding.bind(appBar);

      // The field named infoList is filled from the view id rvInfo.
      id = ViewIds.rvInfo;
      final RecyclerView infoList = ViewBindings.findChildViewById(rootView, id);
      if (infoList == null) {
        break missingId;
      }

      return new DeviceDetailBinding((LinearLayout) rootView, appBinding, infoList);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
