/*
 * Binds the activity_container_tran_half layout: a ConstraintLayout root with three
 * FragmentContainerView slots, three Guideline views and a plain View, all exposed as final
 * fields. The inflate overloads build the view tree from the layout resource and hand its root to
 * bind. bind finds each required child by ID in a fixed order and passes them to the constructor.
 * A missing child stops binding with a NullPointerException naming its resource, and a root that
 * is not a ConstraintLayout fails the cast in bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class ActivityContainerTranHalfBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Guidelines are required like the other children, so a layout without them fails in bind.
   */
  @NonNull
  public final Guideline centerLine;

  @NonNull
  public final FragmentContainerView fcViewCenterHalf;

  @NonNull
  public final FragmentContainerView fcViewFull;

  @NonNull
  public final FragmentContainerView fcViewHalf;

  @NonNull
  public final Guideline line14;

  @NonNull
  public final Guideline line34;

  @NonNull
  public final View markView;

  public ActivityContainerTranHalfBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline centerLine, @NonNull FragmentContainerView fcViewCenterHalf,
      @NonNull FragmentContainerView fcViewFull, @NonNull FragmentContainerView fcViewHalf,
      @NonNull Guideline line14, @NonNull Guideline line34, @NonNull View markView) {
    this.rootView = rootView;
    this.centerLine = centerLine;
    this.fcViewCenterHalf = fcViewCenterHalf;
    this.fcViewFull = fcViewFull;
    this.fcViewHalf = fcViewHalf;
    this.line14 = line14;
    this.line34 = line34;
    this.markView = markView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContainerTranHalfBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent, which leaves the root without parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContainerTranHalfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. Attaching is left to the addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.activity_container_tran_half, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContainerTranHalfBinding bind(@NonNull View rootView) {
    // Set before each lookup so the error path reports the ID that failed.
    int id;
    // Leaving this block by break is the only way to reach the exception; a full set of children
    // returns from inside it. For example, with fcViewFull and markView both absent, the break at
    // fcViewFull happens first, and that is the name reported.
    missingId: {
      id = ViewIds.centerLine;
      Guideline centerLine = ViewBindings.findChildViewById(rootView, id);
      if (centerLine == null) {
        break missingId;
      }

      id = ViewIds.fcViewCenterHalf;
      FragmentContainerView fcViewCenterHalf = ViewBindings.findChildViewById(rootView, id);
      if (fcViewCenterHalf == null) {
        break missingId;
      }

      id = ViewIds.fcViewFull;
      FragmentContainerView fcViewFull = ViewBindings.findChildViewById(rootView, id);
      if (fcViewFull == null) {
        break missingId;
      }

      id = ViewIds.fcViewHalf;
      FragmentContainerView fcViewHalf = ViewBindings.findChildViewById(rootView, id);
      if (fcViewHalf == null) {
        break missingId;
      }

      id = ViewIds.line14;
      Guideline line14 = ViewBindings.findChildViewById(rootView, id);
      if (line14 == null) {
        break missingId;
      }

      id = ViewIds.line34;
      Guideline line34 = ViewBindings.findChildViewById(rootView, id);
      if (line34 == null) {
        break missingId;
      }

      id = ViewIds.markView;
      View markView = ViewBindings.findChildViewById(rootView, id);
      if (markView == null) {
        break missingId;
      }

      // rootView is cast rather than searched for, and the lookups above are all made beneath it.
      return new ActivityContainerTranHalfBinding((ConstraintLayout) rootView, centerLine,
          fcViewCenterHalf, fcViewFull, fcViewHalf, line14, line34, markView);
    }
    // getResourceName maps the numeric ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
