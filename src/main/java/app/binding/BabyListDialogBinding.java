/*
 * Binds a dialog layout whose ConstraintLayout root holds an add button, a close image, a
 * PageStateLayout, a RecyclerView and a title. Callers inflate through one of the two inflate
 * methods or pass an inflated root to bind. bind looks the five children up in a fixed order and
 * either returns a binding with every field set or throws on the first child it cannot find, so a
 * returned binding never holds a null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obmenex.bbg.view.PageStateLayout;
import com.google.android.material.button.MaterialButton;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class BabyListDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton addBaby;

  @NonNull
  public final ImageView close;

  @NonNull
  public final PageStateLayout pageStateLayout;

  @NonNull
  public final RecyclerView rvBaby;

  @NonNull
  public final TextView title;

  public BabyListDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton addBaby, @NonNull ImageView close,
      @NonNull PageStateLayout pageStateLayout, @NonNull RecyclerView rvBaby,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.addBaby = addBaby;
    this.close = close;
    this.pageStateLayout = pageStateLayout;
    this.rvBaby = rvBaby;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BabyListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating detached: with a null parent and attachToParent false, the root has
    // no parent's layout params, and the caller is left to add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BabyListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root. A supplied parent is
    // used only to build layout params.
    View root = inflater.inflate(LayoutIds.dialog_fragment_baby_list, parent, false);
    if (attachToParent) {
      // The root is added by hand only when asked. A true flag with a null parent fails here with
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BabyListDialogBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with that view's id set.
    int id;
    missingId: {
      id = ViewIds.addBaby;
      MaterialButton addBaby = ViewBindings.findChildViewById(rootView, id);
      if (addBaby == null) {
        break missingId;
      }

      id = ViewIds.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = ViewIds.pageStateLayout;
      PageStateLayout pageStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (pageStateLayout == null) {
        break missingId;
      }

      id = ViewIds.rvBaby;
      RecyclerView rvBaby = ViewBindings.findChildViewById(rootView, id);
      if (rvBaby == null) {
        break missingId;
      }

      id = ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after all five children are found, so a wrong root type shows up as
      // ClassCastException rather than a missing-view error.
      return new BabyListDialogBinding((ConstraintLayout) rootView, addBaby, close, pageStateLayout,
          rvBaby, title);
    }
    // Example: if rvBaby is absent, addBaby, close and pageStateLayout pass, id is left at
    // ViewIds.rvBaby, and the message carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
