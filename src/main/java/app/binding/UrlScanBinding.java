/*
 * Binds a LinearLayout that holds an EditText, an ImageView found under the id scan, and a
 * MaterialButton. inflate creates the views from LayoutIds.fg_test3 and calls bind. bind finds
 * h5Url, scan and toH5 in that order, and throws a NullPointerException with the resource name of
 * the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class UrlScanBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final EditText urlInput;

  @NonNull
  public final ImageView scanButton;

  @NonNull
  public final MaterialButton toH5Button;

  public UrlScanBinding(@NonNull final LinearLayout root, @NonNull final EditText urlInput,
      @NonNull final ImageView scanButton, @NonNull final MaterialButton toH5Button) {
    this.root = root;
    this.urlInput = urlInput;
    this.scanButton = scanButton;
    this.toH5Button = toH5Button;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static UrlScanBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Not attaching makes the inflater return the layout root for bind. Attaching by addView
    // happens only on request and needs a non-null parent.
    final View root = inflater.inflate(LayoutIds.fg_test3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UrlScanBinding bind(@NonNull final View rootView) {
    int id;
    missingId: {
      // The text input is found under the id h5Url and stored as urlInput.
      id = ViewIds.h5Url;
      final EditText urlInput = ViewBindings.findChildViewById(rootView, id);
      if (urlInput == null) {
        break missingId;
      }

      // The id scan is read here as an ImageView, while ScanTestButtonsBinding reads the same id
      // as a MaterialButton, so each binding only fits a layout whose view has the type it
      // expects.
      id = ViewIds.scan;
      final ImageView scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      id = ViewIds.toH5;
      final MaterialButton toH5Button = ViewBindings.findChildViewById(rootView, id);
      if (toH5Button == null) {
        break missingId;
      }

      return new UrlScanBinding((LinearLayout) rootView, urlInput, scanButton, toH5Button);
    }
    // Example: if toH5 is absent, id still holds ViewIds.toH5 here, and its resource name is
    // reported.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
