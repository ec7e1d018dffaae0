/*
 * Wraps a LinearLayout row holding an ImageView, a ProgressBar and a TextView. Only bind is
 * provided, so the caller inflates the view and passes its root in.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProgressItemBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ImageView imgFinish;

  public final ProgressBar progress;

  public final TextView title;

  public ProgressItemBinding(LinearLayout rootView, ImageView imgFinish,
      ProgressBar progress, TextView title) {
    this.rootView = rootView;
    this.imgFinish = imgFinish;
    this.progress = progress;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The lookups run imgFinish, then progress, then title, and the first null stops the search with
   * that ID reported. The view passed in must be a LinearLayout, or the cast throws
   * ClassCastException after all three lookups succeed.
   */
  public static ProgressItemBinding bind(View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = ViewIds.imgFinish;
      ImageView imgFinish = ViewBindings.findChildViewById(rootView, id);
      if (imgFinish == null) {
        break missingId;
      }

      id = ViewIds.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Nothing is reset here; the ProgressBar's value, the image and the text are whatever the
      // inflated view already holds.
      return new ProgressItemBinding((LinearLayout) rootView, imgFinish, progress, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
