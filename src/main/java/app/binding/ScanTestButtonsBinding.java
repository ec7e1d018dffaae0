/*
 * Binds a LinearLayout holding six MaterialButtons: one under the id scan and five under test1 to
 * test5. inflate creates the views from LayoutIds.fg_test and calls bind, which looks the buttons
 * up in that order. The first missing id stops the lookups and is reported in a
 * NullPointerException built from its resource name. A binding is therefore returned only when all
 * six buttons were found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class ScanTestButtonsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final MaterialButton scanButton;

  @NonNull
  public final MaterialButton test1Button;

  @NonNull
  public final MaterialButton test2Button;

  @NonNull
  public final MaterialButton test3Button;

  @NonNull
  public final MaterialButton test4Button;

  @NonNull
  public final MaterialButton test5Button;

  /**
   * bind calls this constructor only after every lookup has succeeded, so a binding built through
   * bind never holds a null button.
   */
  public ScanTestButtonsBinding(@NonNull final LinearLayout root,
      @NonNull final MaterialButton scanButton, @NonNull final MaterialButton test1Button,
      @NonNull final MaterialButton test2Button, @NonNull final MaterialButton test3Button,
      @NonNull final MaterialButton test4Button, @NonNull final MaterialButton test5Button) {
    this.root = root;
    this.scanButton = scanButton;
    this.test1Button = test1Button;
    this.test2Button = test2Button;
    this.test3Button = test3Button;
    this.test4Button = test4Button;
    this.test5Button = test5Button;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ScanTestButtonsBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root. bind needs that root, not
    // the parent that attaching would return.
    final View root = inflater.inflate(LayoutIds.fg_test, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanTestButtonsBinding bind(@NonNull final View rootView) {
    // Keeps the last id tried, so the exception after the labeled block names the button that
    // broke the chain.
    int id;
    missingId: {
      // The order of lookups decides which id is reported: scan first, then test1 through test5.
      id = ViewIds.scan;
      final MaterialButton scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      id = ViewIds.test1;
      final MaterialButton test1Button = ViewBindings.findChildViewById(rootView, id);
      if (test1Button == null) {
        break missingId;
      }

      id = ViewIds.test2;
      final MaterialButton test2Button = ViewBindings.findChildViewById(rootView, id);
      if (test2Button == null) {
        break missingId;
      }

      id = ViewIds.test3;
      final MaterialButton test3Button = ViewBindings.findChildViewById(rootView, id);
      if (test3Button == null) {
        break missingId;
      }

      id = ViewIds.test4;
      final MaterialButton test4Button = ViewBindings.findChildViewById(rootView, id);
      if (test4Button == null) {
        break missingId;
      }

      id = ViewIds.test5;
      final MaterialButton test5Button = ViewBindings.findChildViewById(rootView, id);
      if (test5Button == null) {
        break missingId;
      }

      // A root that is not a LinearLayout raises ClassCastException here, after all six buttons
      // were found.
      return new ScanTestButtonsBinding((LinearLayout) rootView, scanButton, test1Button, test2Button, test3Button, test4Button, test5Button);
    }
    // Example: if test3 and test5 are both absent, the break happens at test3, so only test3's
    // resource name appears in the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
