/*
 * Gives typed access to the plan-finish tip dialog layout: a LinearLayout root with three
 * TextViews and two MaterialButtons. The inflate path and direct bind calls both converge on bind.
 * bind resolves the five children by id in order and builds the binding only when all are found. A
 * missing child produces a NullPointerException carrying that child's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class DialogPlanFinishTipBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView planName;

  @NonNull
  public final TextView planSuccessTip;

  @NonNull
  public final MaterialButton quit;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final MaterialButton toRefresh;

  public DialogPlanFinishTipBinding(@NonNull LinearLayout rootView,
      @NonNull TextView planName, @NonNull TextView planSuccessTip,
      @NonNull MaterialButton quit, @NonNull TextView subtitle,
      @NonNull MaterialButton toRefresh) {
    this.rootView = rootView;
    this.planName = planName;
    this.planSuccessTip = planSuccessTip;
    this.quit = quit;
    this.subtitle = subtitle;
    this.toRefresh = toRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPlanFinishTipBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root has no container layout params until a caller adds
    // it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPlanFinishTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.dialog_plan_finish_tip, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent has to be non-null because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPlanFinishTipBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      id = ViewIds.planName;
      TextView planName = ViewBindings.findChildViewById(rootView, id);
      if (planName == null) {
        break missingId;
      }

      id = ViewIds.planSuccessTip;
      TextView planSuccessTip = ViewBindings.findChildViewById(rootView, id);
      if (planSuccessTip == null) {
        break missingId;
      }

      id = ViewIds.quit;
      // quit and toRefresh are both MaterialButtons but come from distinct ids, so each field is
      // tied to its own id rather than to its position or type.
      MaterialButton quit = ViewBindings.findChildViewById(rootView, id);
      if (quit == null) {
        break missingId;
      }

      id = ViewIds.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = ViewIds.toRefresh;
      MaterialButton toRefresh = ViewBindings.findChildViewById(rootView, id);
      if (toRefresh == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root class throws
      // ClassCastException here.
      return new DialogPlanFinishTipBinding((LinearLayout) rootView, planName, planSuccessTip, quit,
          subtitle, toRefresh);
    }
    // Example: with planName and planSuccessTip present but quit absent, the third break leaves id
    // at ViewIds.quit, and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
