/*
 * Binds the dialog_fragment_growth_plan_finish layout: an ImageView, a plain View, two TextViews
 * and two MaterialButtons under a ConstraintLayout root. The inflate overloads inflate that
 * resource and pass the root to bind. bind looks up the six children by ID in a fixed order and
 * constructs the binding only once all are present. The first child not found ends binding with a
 * NullPointerException carrying its resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class DialogGrowthPlanFinishBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgFinish;

  /**
   * Declared as a plain View, so a view of any type under that ID satisfies bind.
   */
  @NonNull
  public final View line;

  @NonNull
  public final MaterialButton quit;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialButton toSport;

  public DialogGrowthPlanFinishBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgFinish, @NonNull View line, @NonNull MaterialButton quit,
      @NonNull TextView subtitle, @NonNull TextView title, @NonNull MaterialButton toSport) {
    this.rootView = rootView;
    this.imgFinish = imgFinish;
    this.line = line;
    this.quit = quit;
    this.subtitle = subtitle;
    this.title = title;
    this.toSport = toSport;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGrowthPlanFinishBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root receives no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGrowthPlanFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so layout parameters are created. The addView below does the attaching
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.dialog_fragment_growth_plan_finish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGrowthPlanFinishBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, which the error path converts to a name.
    int id;
    // The order is imgFinish, line, quit, subtitle, title, toSport. If quit and title are both
    // missing, the break happens at quit, so quit is the one reported.
    missingId: {
      id = ViewIds.imgFinish;
      ImageView imgFinish = ViewBindings.findChildViewById(rootView, id);
      if (imgFinish == null) {
        break missingId;
      }

      id = ViewIds.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = ViewIds.quit;
      MaterialButton quit = ViewBindings.findChildViewById(rootView, id);
      if (quit == null) {
        break missingId;
      }

      id = ViewIds.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.toSport;
      MaterialButton toSport = ViewBindings.findChildViewById(rootView, id);
      if (toSport == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root.
      return new DialogGrowthPlanFinishBinding((ConstraintLayout) rootView, imgFinish, line, quit,
          subtitle, title, toSport);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
