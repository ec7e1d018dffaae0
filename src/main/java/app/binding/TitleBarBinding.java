/*
 * Binds a LinearLayout that holds a title and a subtitle TextView. bind first casts the passed
 * view and stores it as both root and content. It then looks up subtitle and title, and throws a
 * NullPointerException naming the first one absent.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;

public final class TitleBarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  /**
   * Same object as root, taken from the cast at the start of bind.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  public TitleBarBinding(@NonNull final LinearLayout root, @NonNull final LinearLayout content,
      @NonNull final TextView subtitle, @NonNull final TextView title) {
    this.root = root;
    this.content = content;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static TitleBarBinding bind(@NonNull final View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of the wrong type throws ClassCastException
      // even if the text views are missing.
      final LinearLayout content = (LinearLayout) rootView;

      id = ViewIds.subtitle;
      final TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = ViewIds.title;
      final TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The first argument is a second cast of the same view that was stored in content.
      return new TitleBarBinding((LinearLayout) rootView, content, subtitle, title);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
