/*
 * Binds a LinearLayout holding three MaterialButtons found under the ids test1, test2 and test3.
 * inflate creates the views from LayoutIds.fg_test4 and passes the root to bind. bind checks the
 * ids in that order and throws a NullPointerException naming the first one missing. Only when all
 * three are present is the root cast and the binding built.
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

public final class ThreeButtonsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final MaterialButton test1Button;

  @NonNull
  public final MaterialButton test2Button;

  @NonNull
  public final MaterialButton test3Button;

  public ThreeButtonsBinding(@NonNull final LinearLayout root,
      @NonNull final MaterialButton test1Button, @NonNull final MaterialButton test2Button,
      @NonNull final MaterialButton test3Button) {
    this.root = root;
    this.test1Button = test1Button;
    this.test2Button = test2Button;
    this.test3Button = test3Button;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ThreeButtonsBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Not attaching here makes the inflater return the layout root for bind. A true attachToParent
    // with a null parent throws NullPointerException at addView.
    final View root = inflater.inflate(LayoutIds.fg_test4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThreeButtonsBinding bind(@NonNull final View rootView) {
    int id;
    // A null lookup breaks out of this labeled block with id left at the failing id.
    missingId: {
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

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ThreeButtonsBinding((LinearLayout) rootView, test1Button, test2Button, test3Button);
    }
    // Example: if test2 is missing, test3 is never looked up and test2's resource name is
    // reported.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
