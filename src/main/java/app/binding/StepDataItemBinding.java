/*
 * Binds a view tree rooted at a ConstraintLayout, exposing a date, two texts, a title and a
 * LinearProgressIndicator as final fields. There is no inflate method, so the tree must already
 * exist when bind is called. bind resolves each child by ID in order and throws a
 * NullPointerException naming the first one missing.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import app.res.ViewIds;

public final class StepDataItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView date;

  /**
   * Refers to the same view as rootView.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView latestData;

  @NonNull
  public final TextView stepDataDesc;

  @NonNull
  public final LinearProgressIndicator stepProgress;

  @NonNull
  public final TextView title;

  public StepDataItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView date,
      @NonNull ConstraintLayout layout, @NonNull TextView latestData,
      @NonNull TextView stepDataDesc, @NonNull LinearProgressIndicator stepProgress,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.date = date;
    this.layout = layout;
    this.latestData = latestData;
    this.stepDataDesc = stepDataDesc;
    this.stepProgress = stepProgress;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepDataItemBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the error path names the failing ID.
    int id;
    missingId: {
      id = ViewIds.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      // The root itself fills layout, taken by cast instead of an ID lookup. This step cannot
      // break out of the block, but it throws ClassCastException for a root that is not a
      // ConstraintLayout.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = ViewIds.latestData;
      TextView latestData = ViewBindings.findChildViewById(rootView, id);
      if (latestData == null) {
        break missingId;
      }

      id = ViewIds.stepDataDesc;
      TextView stepDataDesc = ViewBindings.findChildViewById(rootView, id);
      if (stepDataDesc == null) {
        break missingId;
      }

      id = ViewIds.stepProgress;
      // The result is assigned to LinearProgressIndicator, so the view under stepProgress must be
      // of that type or the cast on assignment fails.
      LinearProgressIndicator stepProgress = ViewBindings.findChildViewById(rootView, id);
      if (stepProgress == null) {
        break missingId;
      }

      id = ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new StepDataItemBinding((ConstraintLayout) rootView, date, layout, latestData,
          stepDataDesc, stepProgress, title);
    }
    // Reached only after a break; the numeric ID is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
