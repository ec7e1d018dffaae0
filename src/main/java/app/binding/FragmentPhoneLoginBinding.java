/*
 * Binds the phone-login fragment layout, loaded from LayoutIds.fragment_phone_login2, which holds
 * a VerificationCodeEditText and two text views under a LinearLayout root. Only the three-argument
 * inflate exists, so callers always pass a parent and an attach flag. bind resolves the three
 * children in order and throws a NullPointerException naming the first missing id.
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

import app.res.LayoutIds;
import app.res.ViewIds;

import com.obmenex.bbg.view.VerificationCodeEditText;

public final class FragmentPhoneLoginBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Found under ViewIds.authEditView; the generic lookup casts it to the custom
   * VerificationCodeEditText on assignment.
   */
  @NonNull
  public final VerificationCodeEditText authCodeEdit;

  /**
   * Found under ViewIds.getAgain.
   */
  @NonNull
  public final TextView getAgainText;

  @NonNull
  public final TextView subtitle;

  public FragmentPhoneLoginBinding(@NonNull LinearLayout rootView,
      @NonNull VerificationCodeEditText authCodeEdit, @NonNull TextView getAgainText,
      @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.authCodeEdit = authCodeEdit;
    this.getAgainText = getAgainText;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * attachToRoot stays false so the inflater returns this layout's root. The root is added to the
   * parent only when attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static FragmentPhoneLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.fragment_phone_login2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhoneLoginBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out with id still naming that view, so the message identifies
    // it.
    missingId: {
      id = ViewIds.authEditView;
      VerificationCodeEditText authCodeEdit = ViewBindings.findChildViewById(rootView, id);
      if (authCodeEdit == null) {
        break missingId;
      }

      id = ViewIds.getAgain;
      TextView getAgainText = ViewBindings.findChildViewById(rootView, id);
      if (getAgainText == null) {
        break missingId;
      }

      id = ViewIds.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; the cast runs only after all three views are found.
      return new FragmentPhoneLoginBinding((LinearLayout) rootView, authCodeEdit, getAgainText,
          subtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
