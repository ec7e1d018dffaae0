/*
 * Gives typed access to a layout whose FrameLayout root holds an ImageView, a FrameLayout and a
 * TextView. bind resolves those three children by id in order and throws on the first absent one.
 * The container field is not looked up at all: it is the root itself, so container and rootView
 * always refer to the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class FragmentWebTranViewXBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView appBack;

  @NonNull
  public final FrameLayout appBar;

  @NonNull
  public final TextView appTitle;

  @NonNull
  public final FrameLayout container;

  public FragmentWebTranViewXBinding(@NonNull FrameLayout rootView, @NonNull ImageView appBack,
      @NonNull FrameLayout appBar, @NonNull TextView appTitle,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.appBack = appBack;
    this.appBar = appBar;
    this.appTitle = appTitle;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebTranViewXBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the call returns the new root, which bind must receive; attaching is
    // done separately when asked.
    View root = inflater.inflate(LayoutIds.fragment_web_tran_view_x, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebTranViewXBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      id = ViewIds.appBack;
      ImageView appBack = ViewBindings.findChildViewById(rootView, id);
      if (appBack == null) {
        break missingId;
      }

      id = ViewIds.appBar;
      // appBar is a FrameLayout child distinct from the FrameLayout root, since findChildViewById
      // searches only descendants.
      FrameLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = ViewIds.appTitle;
      TextView appTitle = ViewBindings.findChildViewById(rootView, id);
      if (appTitle == null) {
        break missingId;
      }

      // No id lookup happens here, so this step never triggers the missing-view error; it only
      // casts the root.
      FrameLayout container = (FrameLayout) rootView;

      return new FragmentWebTranViewXBinding((FrameLayout) rootView, appBack, appBar, appTitle,
          container);
    }
    // id here is always one of appBack, appBar or appTitle, the only ids assigned before a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
