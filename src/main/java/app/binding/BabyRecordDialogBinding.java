/*
 * Binds a dialog layout with a ConstraintLayout root containing a close image, height and weight
 * text views, a PageStateLayout, a RecyclerView and two titles. The inflate methods create the
 * view tree and pass it to bind. bind resolves the seven children in declaration order and
 * constructs the binding only when every one is present. Each field is final and non-null once
 * construction succeeds.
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

import app.res.LayoutIds;
import app.res.ViewIds;

public final class BabyRecordDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView heightRecord;

  @NonNull
  public final PageStateLayout pageStateLayout;

  @NonNull
  public final RecyclerView rvHwDevice;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView title2;

  @NonNull
  public final TextView weightRecord;

  public BabyRecordDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull TextView heightRecord, @NonNull PageStateLayout pageStateLayout,
      @NonNull RecyclerView rvHwDevice, @NonNull TextView title, @NonNull TextView title2,
      @NonNull TextView weightRecord) {
    this.rootView = rootView;
    this.close = close;
    this.heightRecord = heightRecord;
    this.pageStateLayout = pageStateLayout;
    this.rvHwDevice = rvHwDevice;
    this.title = title;
    this.title2 = title2;
    this.weightRecord = weightRecord;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BabyRecordDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the returned root is detached and has no
    // container-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BabyRecordDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; with false it returns the inflated root, which
    // bind needs, rather than the parent.
    View root = inflater.inflate(LayoutIds.dialog_fragment_baby_record, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but no parent was given.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BabyRecordDialogBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with that view's id set.
    int id;
    missingId: {
      id = ViewIds.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = ViewIds.heightRecord;
      TextView heightRecord = ViewBindings.findChildViewById(rootView, id);
      if (heightRecord == null) {
        break missingId;
      }

      id = ViewIds.pageStateLayout;
      PageStateLayout pageStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (pageStateLayout == null) {
        break missingId;
      }

      id = ViewIds.rvHwDevice;
      RecyclerView rvHwDevice = ViewBindings.findChildViewById(rootView, id);
      if (rvHwDevice == null) {
        break missingId;
      }

      id = ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.title2;
      TextView title2 = ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      id = ViewIds.weightRecord;
      TextView weightRecord = ViewBindings.findChildViewById(rootView, id);
      if (weightRecord == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. The ConstraintLayout cast comes last, so a
      // different root type throws ClassCastException only after the children check passes.
      return new BabyRecordDialogBinding((ConstraintLayout) rootView, close, heightRecord,
          pageStateLayout, rvHwDevice, title, title2, weightRecord);
    }
    // Example: with title2 missing, close through title pass, id holds ViewIds.title2, and the
    // exception names that resource. Later views such as weightRecord are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
