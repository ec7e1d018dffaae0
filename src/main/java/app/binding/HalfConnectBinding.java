/*
 * Binds a layout whose ConstraintLayout root holds a bottom LinearLayout, a close image, help,
 * reconnect, subtitle and title text views, an image and a LinearProgressIndicator. inflate builds
 * the tree and hands it to bind. bind checks the eight children in a fixed order and builds the
 * binding only if every lookup succeeds. Any single absent child aborts the whole bind with an
 * exception that names it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class HalfConnectBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView help;

  @NonNull
  public final ImageView imgConnect;

  @NonNull
  public final LinearProgressIndicator progressBar;

  @NonNull
  public final TextView reconnect;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  public HalfConnectBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull ImageView close, @NonNull TextView help,
      @NonNull ImageView imgConnect, @NonNull LinearProgressIndicator progressBar,
      @NonNull TextView reconnect, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.close = close;
    this.help = help;
    this.imgConnect = imgConnect;
    this.progressBar = progressBar;
    this.reconnect = reconnect;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HalfConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This class offers only this inflate overload. attachToRoot false keeps the return value the
    // inflated root, and parent only shapes its layout params.
    View root = inflater.inflate(LayoutIds.fragment_half_connect_dou, parent, false);
    if (attachToParent) {
      // Attachment happens here, after inflation; a null parent with attachToParent true throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HalfConnectBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with that view's id set.
    int id;
    missingId: {
      id = ViewIds.bottomLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = ViewIds.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = ViewIds.help;
      TextView help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      id = ViewIds.imgConnect;
      ImageView imgConnect = ViewBindings.findChildViewById(rootView, id);
      if (imgConnect == null) {
        break missingId;
      }

      id = ViewIds.progressBar;
      // The lookup's result type is taken from the variable, so a view with this id that is not a
      // LinearProgressIndicator would fail with ClassCastException here rather than break out.
      LinearProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.reconnect;
      TextView reconnect = ViewBindings.findChildViewById(rootView, id);
      if (reconnect == null) {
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

      // All eight children exist at this point. The root cast is the last step that can fail.
      return new HalfConnectBinding((ConstraintLayout) rootView, bottomLayout, close, help,
          imgConnect, progressBar, reconnect, subtitle, title);
    }
    // Example: if reconnect is missing, the first five lookups pass, subtitle and title are never
    // searched, and the message names ViewIds.reconnect.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
