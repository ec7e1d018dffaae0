/*
 * Binds a layout whose root is a NestedScrollView holding a start button and a title. inflate
 * builds the tree and bind resolves both children, returning a binding or throwing on the first
 * child it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class GuideBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final MaterialButton startUse;

  @NonNull
  public final TextView title;

  public GuideBinding(@NonNull NestedScrollView rootView, @NonNull MaterialButton startUse,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.startUse = startUse;
    this.title = title;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // This is the only inflate overload, so callers always state a parent and whether to attach.
    // The inflater itself is never told to attach, and root stays the layout's own root.
    View root = inflater.inflate(LayoutIds.fragment_guide3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with that view's id set.
    int id;
    missingId: {
      id = ViewIds.startUse;
      MaterialButton startUse = ViewBindings.findChildViewById(rootView, id);
      if (startUse == null) {
        break missingId;
      }

      id = ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Both children were found, so only the NestedScrollView cast can still fail, with
      // ClassCastException.
      return new GuideBinding((NestedScrollView) rootView, startUse, title);
    }
    // id still holds whichever of startUse or title was looked up last, so the message names the
    // view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
