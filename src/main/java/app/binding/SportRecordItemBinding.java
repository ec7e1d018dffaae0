/*
 * Gives typed access to the views of a tree whose root is a ConstraintLayout holding a date, an
 * image and three other texts. Only bind is offered, so the caller supplies a view tree inflated
 * elsewhere. bind looks up the children by ID in order and fails with a NullPointerException
 * naming the first one missing.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;

public final class SportRecordItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView date;

  /**
   * Same object as rootView, since bind fills both from the root.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageView imgSport;

  @NonNull
  public final TextView sportTime;

  @NonNull
  public final TextView sportType;

  @NonNull
  public final TextView title;

  public SportRecordItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView date,
      @NonNull ConstraintLayout layout, @NonNull ImageView imgSport,
      @NonNull TextView sportTime, @NonNull TextView sportType, @NonNull TextView title) {
    this.rootView = rootView;
    this.date = date;
    this.layout = layout;
    this.imgSport = imgSport;
    this.sportTime = sportTime;
    this.sportType = sportType;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SportRecordItemBinding bind(@NonNull View rootView) {
    // Names the lookup in progress for the error message.
    int id;
    missingId: {
      id = ViewIds.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      // layout is the root itself, so it is cast rather than looked up by ID. The cast throws
      // ClassCastException for a root that is not a ConstraintLayout, before the remaining lookups
      // run.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = ViewIds.imgSport;
      ImageView imgSport = ViewBindings.findChildViewById(rootView, id);
      if (imgSport == null) {
        break missingId;
      }

      id = ViewIds.sportTime;
      TextView sportTime = ViewBindings.findChildViewById(rootView, id);
      if (sportTime == null) {
        break missingId;
      }

      id = ViewIds.sportType;
      TextView sportType = ViewBindings.findChildViewById(rootView, id);
      if (sportType == null) {
        break missingId;
      }

      id = ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Passes the root twice, once as rootView and once as layout.
      return new SportRecordItemBinding((ConstraintLayout) rootView, date, layout, imgSport,
          sportTime, sportType, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
