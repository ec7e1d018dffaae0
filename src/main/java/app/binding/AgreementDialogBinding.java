/*
 * Holds typed references to the agreement dialog's views. inflate builds the dialog layout and
 * hands its root to bind, which looks up six required children by id and passes them, with the
 * LinearLayout root, to the constructor. Callers get the root through getRoot and reach each child
 * through the public final fields, which are set once. bind throws a NullPointerException naming
 * the first id it cannot find, so a partly matching layout never yields a binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;
import app.res.LayoutIds;
import app.res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AgreementDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton agreeButton;

  @NonNull
  public final TextView agreementContentText;

  @NonNull
  public final FlexboxLayout checkFullLayout;

  @NonNull
  public final TextView privacyPolicyText;

  @NonNull
  public final MaterialButton quitButton;

  @NonNull
  public final TextView userProtocolText;

  public AgreementDialogBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton agreeButton, @NonNull TextView agreementContentText,
      @NonNull FlexboxLayout checkFullLayout, @NonNull TextView privacyPolicyText,
      @NonNull MaterialButton quitButton, @NonNull TextView userProtocolText) {
    this.rootView = rootView;
    this.agreeButton = agreeButton;
    this.agreementContentText = agreementContentText;
    this.checkFullLayout = checkFullLayout;
    this.privacyPolicyText = privacyPolicyText;
    this.quitButton = quitButton;
    this.userProtocolText = userProtocolText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgreementDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgreementDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build layout params from the
    // parent without adding the view. Attaching happens separately below, so bind always receives
    // the layout's own root. When attachToParent is true, parent must be non-null because addView
    // is called on it.
    View root = inflater.inflate(LayoutIds.dialog_fragment_agreement_desc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgreementDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so when a check breaks out of this block,
    // id names the missing view. For example, with both agree and quit absent, the error reports
    // agree because it is looked up first.
    missingId: {
      id = ViewIds.agree;
      MaterialButton agreeButton = ViewBindings.findChildViewById(rootView, id);
      if (agreeButton == null) {
        break missingId;
      }

      id = ViewIds.agreementContent;
      TextView agreementContentText = ViewBindings.findChildViewById(rootView, id);
      if (agreementContentText == null) {
        break missingId;
      }

      id = ViewIds.checkFull;
      FlexboxLayout checkFullLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkFullLayout == null) {
        break missingId;
      }

      id = ViewIds.privacyPolicy;
      TextView privacyPolicyText = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyText == null) {
        break missingId;
      }

      id = ViewIds.quit;
      MaterialButton quitButton = ViewBindings.findChildViewById(rootView, id);
      if (quitButton == null) {
        break missingId;
      }

      id = ViewIds.userProtcol;
      TextView userProtocolText = ViewBindings.findChildViewById(rootView, id);
      if (userProtocolText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type ends in a
      // ClassCastException here rather than the missing-id error.
      return new AgreementDialogBinding((LinearLayout) rootView, agreeButton, agreementContentText,
          checkFullLayout, privacyPolicyText, quitButton, userProtocolText);
    }
    // Reached only through a break. getResourceName gives the package:type/entry form of the
    // failed id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
