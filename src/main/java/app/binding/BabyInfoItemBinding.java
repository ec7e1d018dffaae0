/*
 * Holds typed references to the views of a swipeable list item whose root is a SwipeMenuLayout, so
 * callers look each view up once. The caller inflates the item view and passes it to bind. bind
 * checks each required child id in turn and stops at the first one that is absent. In that case it
 * throws a NullPointerException naming that id's resource name; otherwise it passes every found
 * view to the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obmenex.bbg.view.SwipeMenuLayout;
import com.google.android.material.imageview.ShapeableImageView;

import app.res.ViewIds;

public final class BabyInfoItemBinding implements ViewBinding {
  @NonNull
  public final SwipeMenuLayout rootView;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final ConstraintLayout babyInfoLayout;

  @NonNull
  public final TextView currentFlag;

  @NonNull
  public final TextView delMemo;

  @NonNull
  public final TextView nameInfo;

  /**
   * Refers to the same SwipeMenuLayout object as rootView, because bind fills both from casts of
   * the one view it was given.
   */
  @NonNull
  public final SwipeMenuLayout root;

  @NonNull
  public final TextView updateTime;

  public BabyInfoItemBinding(@NonNull final SwipeMenuLayout rootView,
      @NonNull final ShapeableImageView avatar,
      @NonNull final ConstraintLayout babyInfoLayout, @NonNull final TextView currentFlag,
      @NonNull final TextView delMemo, @NonNull final TextView nameInfo,
      @NonNull final SwipeMenuLayout root, @NonNull final TextView updateTime) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.babyInfoLayout = babyInfoLayout;
    this.currentFlag = currentFlag;
    this.delMemo = delMemo;
    this.nameInfo = nameInfo;
    this.root = root;
    this.updateTime = updateTime;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BabyInfoItemBinding bind(@NonNull final View rootView) {
    // Holds the id being looked up, so after a break it still names the view that was not found,
    // which the exception after the block reports.
    int id;
    // A null lookup breaks out of this labeled block, so the first absent view in the order
    // avatar, babyInfoLayout, currentFlag, delMemo, nameInfo, updateTime is reported and later ids
    // are not checked.
    missingId: {
      id = ViewIds.avatar;
      final ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = ViewIds.babyInfoLayout;
      final ConstraintLayout babyInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (babyInfoLayout == null) {
        break missingId;
      }

      id = ViewIds.currentFlag;
      final TextView currentFlag = ViewBindings.findChildViewById(rootView, id);
      if (currentFlag == null) {
        break missingId;
      }

      id = ViewIds.delMemo;
      final TextView delMemo = ViewBindings.findChildViewById(rootView, id);
      if (delMemo == null) {
        break missingId;
      }

      id = ViewIds.nameInfo;
      final TextView nameInfo = ViewBindings.findChildViewById(rootView, id);
      if (nameInfo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the passed view is not a SwipeMenuLayout. It runs
      // before the updateTime lookup, so a wrongly typed root fails this way even when updateTime
      // is missing.
      final SwipeMenuLayout root = (SwipeMenuLayout) rootView;

      id = ViewIds.updateTime;
      final TextView updateTime = ViewBindings.findChildViewById(rootView, id);
      if (updateTime == null) {
        break missingId;
      }

      return new BabyInfoItemBinding((SwipeMenuLayout) rootView, avatar, babyInfoLayout,
          currentFlag, delMemo, nameInfo, root, updateTime);
    }
    // Example: if only currentFlag is absent, id still holds ViewIds.currentFlag here, and its
    // resource name is appended to the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
