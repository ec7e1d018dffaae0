/*
 * Binds the first password-reset step: a LinearLayout holding the auth code and account inputs,
 * plus buttons to request a code and to go to the next step. inflate builds the layout and passes
 * it to bind, which finds the four children by id in that order and constructs the binding. The
 * fields are set once in the constructor and expose each view to callers. A missing child stops
 * bind with a NullPointerException naming its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.LayoutIds;
import app.res.ViewIds;
import com.google.android.material.button.MaterialButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ForgetPwdStep1Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText authCodeInput;

  @NonNull
  public final EditText accountInput;

  @NonNull
  public final MaterialButton getAuthCodeButton;

  @NonNull
  public final MaterialButton nextStepButton;

  public ForgetPwdStep1Binding(@NonNull LinearLayout rootView, @NonNull EditText authCodeInput,
      @NonNull EditText accountInput, @NonNull MaterialButton getAuthCodeButton,
      @NonNull MaterialButton nextStepButton) {
    this.rootView = rootView;
    this.authCodeInput = authCodeInput;
    this.accountInput = accountInput;
    this.getAuthCodeButton = getAuthCodeButton;
    this.nextStepButton = nextStepButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForgetPwdStep1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only provides layout params. The root is added by the following addView when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(LayoutIds.fragment_forget_pwd1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgetPwdStep1Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If the auth code input and a button are both missing, the message names authCode, since
      // lookups stop at the first null.
      id = ViewIds.authCode;
      EditText authCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (authCodeInput == null) {
        break missingId;
      }

      // The editAccount id fills the accountInput field. Because ids and field names differ, the
      // exception text shows the id name, not the field name.
      id = ViewIds.editAccount;
      EditText accountInput = ViewBindings.findChildViewById(rootView, id);
      if (accountInput == null) {
        break missingId;
      }

      id = ViewIds.getAuthCode;
      MaterialButton getAuthCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (getAuthCodeButton == null) {
        break missingId;
      }

      id = ViewIds.nextStep;
      MaterialButton nextStepButton = ViewBindings.findChildViewById(rootView, id);
      if (nextStepButton == null) {
        break missingId;
      }

      // All four children were found; the root must still be a LinearLayout for the cast.
      return new ForgetPwdStep1Binding((LinearLayout) rootView, authCodeInput, accountInput,
          getAuthCodeButton, nextStepButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
