/*
 * Gives typed access to a layout with a LinearLayout root, two EditTexts, three RadioButtons, a
 * RadioGroup and a MaterialButton. inflate creates the tree and passes its root to bind, which
 * resolves seven children by id in a fixed order. All seven must be present before the constructor
 * runs. The first absent one is named in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class FgTest0Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText cusApiHead;

  @NonNull
  public final EditText cusH5Head;

  @NonNull
  public final RadioButton envCus;

  @NonNull
  public final RadioButton envDev;

  @NonNull
  public final RadioButton envPrd;

  @NonNull
  public final RadioGroup evbRadioGroup;

  @NonNull
  public final MaterialButton switchEnv;

  public FgTest0Binding(@NonNull LinearLayout rootView, @NonNull EditText cusApiHead,
      @NonNull EditText cusH5Head, @NonNull RadioButton envCus,
      @NonNull RadioButton envDev, @NonNull RadioButton envPrd,
      @NonNull RadioGroup evbRadioGroup, @NonNull MaterialButton switchEnv) {
    this.rootView = rootView;
    this.cusApiHead = cusApiHead;
    this.cusH5Head = cusH5Head;
    this.envCus = envCus;
    this.envDev = envDev;
    this.envPrd = envPrd;
    this.evbRadioGroup = evbRadioGroup;
    this.switchEnv = switchEnv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FgTest0Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the inflated root, which bind needs. When a parent is
    // given, it still supplies the root's layout params.
    View root = inflater.inflate(LayoutIds.fg_test0, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FgTest0Binding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      id = ViewIds.cusApiHead;
      EditText cusApiHead = ViewBindings.findChildViewById(rootView, id);
      if (cusApiHead == null) {
        break missingId;
      }

      id = ViewIds.cusH5Head;
      EditText cusH5Head = ViewBindings.findChildViewById(rootView, id);
      if (cusH5Head == null) {
        break missingId;
      }

      id = ViewIds.envCus;
      // The radio buttons are fetched by their own ids rather than through the RadioGroup, so each
      // field is tied to an id, not to a position among any group's children.
      RadioButton envCus = ViewBindings.findChildViewById(rootView, id);
      if (envCus == null) {
        break missingId;
      }

      id = ViewIds.envDev;
      RadioButton envDev = ViewBindings.findChildViewById(rootView, id);
      if (envDev == null) {
        break missingId;
      }

      id = ViewIds.envPrd;
      RadioButton envPrd = ViewBindings.findChildViewById(rootView, id);
      if (envPrd == null) {
        break missingId;
      }

      id = ViewIds.evbRadioGroup;
      // The group is looked up after its buttons. If a button is absent, the group is never
      // searched and its id is not reported.
      RadioGroup evbRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (evbRadioGroup == null) {
        break missingId;
      }

      id = ViewIds.switchEnv;
      MaterialButton switchEnv = ViewBindings.findChildViewById(rootView, id);
      if (switchEnv == null) {
        break missingId;
      }

      // The constructor only stores the references and performs no checks of its own, so bind is
      // where presence is enforced.
      return new FgTest0Binding((LinearLayout) rootView, cusApiHead, cusH5Head, envCus, envDev,
          envPrd, evbRadioGroup, switchEnv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
