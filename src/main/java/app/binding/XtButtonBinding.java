/*
 * Binds a FrameLayout root that holds one MaterialButton. bind casts the root first and stores it
 * as both root and content. It then looks up xtButton, and throws a NullPointerException with that
 * id's resource name if it is absent.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.res.ViewIds;

public final class XtButtonBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final MaterialButton xtButton;

  public XtButtonBinding(@NonNull final FrameLayout root, @NonNull final FrameLayout content,
      @NonNull final MaterialButton xtButton) {
    this.root = root;
    this.content = content;
    this.xtButton = xtButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static XtButtonBinding bind(@NonNull final View rootView) {
    // The cast comes before the lookup, so a root that is not a FrameLayout fails first with
    // ClassCastException.
    final FrameLayout root = (FrameLayout) rootView;

    final int id = ViewIds.xtButton;
    final MaterialButton xtButton = ViewBindings.findChildViewById(rootView, id);
    if (xtButton == null) {
      final String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The local root fills the content slot, so root and content end up as one object.
    return new XtButtonBinding((FrameLayout) rootView, root, xtButton);
  }
}
