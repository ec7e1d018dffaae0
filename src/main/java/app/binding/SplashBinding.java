/*
 * Binds a ConstraintLayout root that holds an ImageView and two Guideline views. inflate builds
 * the views from LayoutIds.activity_splash and calls bind, which checks appLogoCard, then guide1,
 * then guide2. If one is absent, the lookups stop and a NullPointerException names that id through
 * its resource name. The root is cast to ConstraintLayout only after all three views are found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class SplashBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView appLogoCard;

  @NonNull
  public final Guideline firstGuideline;

  @NonNull
  public final Guideline secondGuideline;

  public SplashBinding(@NonNull final ConstraintLayout root,
      @NonNull final ImageView appLogoCard, @NonNull final Guideline firstGuideline,
      @NonNull final Guideline secondGuideline) {
    this.root = root;
    this.appLogoCard = appLogoCard;
    this.firstGuideline = firstGuideline;
    this.secondGuideline = secondGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SplashBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout root that bind expects. Attaching is
    // done with addView only when requested, and a null parent then throws NullPointerException.
    final View root = inflater.inflate(LayoutIds.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashBinding bind(@NonNull final View rootView) {
    int id;
    missingId: {
      id = ViewIds.appLogoCard;
      final ImageView appLogoCard = ViewBindings.findChildViewById(rootView, id);
      if (appLogoCard == null) {
        break missingId;
      }

      // The ids guide1 and guide2 fill firstGuideline and secondGuideline, in that order.
      id = ViewIds.guide1;
      final Guideline firstGuideline = ViewBindings.findChildViewById(rootView, id);
      if (firstGuideline == null) {
        break missingId;
      }

      id = ViewIds.guide2;
      final Guideline secondGuideline = ViewBindings.findChildViewById(rootView, id);
      if (secondGuideline == null) {
        break missingId;
      }

      return new SplashBinding((ConstraintLayout) rootView, appLogoCard, firstGuideline, secondGuideline);
    }
    // Example: if guide2 is missing, id still holds ViewIds.guide2 here, so its name ends the
    // message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
