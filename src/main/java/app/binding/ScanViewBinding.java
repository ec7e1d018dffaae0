/*
 * Binds a FrameLayout root that contains another FrameLayout and a close ImageView. inflate builds
 * the views from LayoutIds.activity_scan and passes the root to bind. bind looks up barcodeView
 * first and close second, and throws a NullPointerException with the resource name of the first
 * missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class ScanViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final FrameLayout barcodeView;

  @NonNull
  public final ImageView close;

  public ScanViewBinding(@NonNull final FrameLayout root, @NonNull final FrameLayout barcodeView,
      @NonNull final ImageView close) {
    this.root = root;
    this.barcodeView = barcodeView;
    this.close = close;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ScanViewBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The inflater does not attach, so it returns the layout root. addView below attaches it only
    // when asked, and that needs a non-null parent.
    final View root = inflater.inflate(LayoutIds.activity_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanViewBinding bind(@NonNull final View rootView) {
    int id;
    missingId: {
      id = ViewIds.barcodeView;
      final FrameLayout barcodeView = ViewBindings.findChildViewById(rootView, id);
      if (barcodeView == null) {
        break missingId;
      }

      id = ViewIds.close;
      final ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; otherwise it throws
      // ClassCastException.
      return new ScanViewBinding((FrameLayout) rootView, barcodeView, close);
    }
    // If close is the only absent view, id holds ViewIds.close at this point and its name is
    // reported.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
