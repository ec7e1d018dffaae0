/*
 * Binds the second password-reset step: a LinearLayout root with a finish button and two password
 * inputs. inflate builds the layout and calls bind. bind finds the finish, pwd1 and pwd2 views by
 * id in that order and builds the binding, or throws a NullPointerException naming the first id it
 * cannot find.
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

public final class ForgetPwdStep2Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton finishButton;

  @NonNull
  public final EditText pwd1Input;

  @NonNull
  public final EditText pwd2Input;

  public ForgetPwdStep2Binding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton finishButton, @NonNull EditText pwd1Input,
      @NonNull EditText pwd2Input) {
    this.rootView = rootView;
    this.finishButton = finishButton;
    this.pwd1Input = pwd1Input;
    this.pwd2Input = pwd2Input;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForgetPwdStep2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only provides layout params. The root joins it through the following addView
    // when attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(LayoutIds.fragment_forget_pwd2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgetPwdStep2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order finish, pwd1, pwd2 decides the reported id. For example, with both inputs
      // missing, the error names pwd1.
      id = ViewIds.finish;
      MaterialButton finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = ViewIds.pwd1;
      EditText pwd1Input = ViewBindings.findChildViewById(rootView, id);
      if (pwd1Input == null) {
        break missingId;
      }

      id = ViewIds.pwd2;
      EditText pwd2Input = ViewBindings.findChildViewById(rootView, id);
      if (pwd2Input == null) {
        break missingId;
      }

      // All three children were found by now; the root must still be a LinearLayout for the cast
      // to succeed.
      return new ForgetPwdStep2Binding((LinearLayout) rootView, finishButton, pwd1Input, pwd2Input);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
