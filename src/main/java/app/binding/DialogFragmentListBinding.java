/*
 * Binds the dialog_fragment_list layout, a CardView root holding one RecyclerView. inflate builds
 * the tree, and bind finds the RecyclerView by ID, throwing a NullPointerException with the
 * resource name if it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class DialogFragmentListBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final RecyclerView rvDialogList;

  public DialogFragmentListBinding(@NonNull CardView rootView,
      @NonNull RecyclerView rvDialogList) {
    this.rootView = rootView;
    this.rvDialogList = rvDialogList;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent is only used for layout parameters. When attachToParent is
    // true, the root is added by addView, which requires a non-null parent.
    View root = inflater.inflate(LayoutIds.dialog_fragment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentListBinding bind(@NonNull View rootView) {
    int id;
    // With a single required child, the break can only come from rvDialogList, so the message
    // always names that ID.
    missingId: {
      id = ViewIds.rvDialogList;
      RecyclerView rvDialogList = ViewBindings.findChildViewById(rootView, id);
      if (rvDialogList == null) {
        break missingId;
      }

      // The root must be a CardView, or the cast throws.
      return new DialogFragmentListBinding((CardView) rootView, rvDialogList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
