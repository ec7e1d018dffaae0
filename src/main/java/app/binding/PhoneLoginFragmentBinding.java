/*
 * Wraps a fragment layout of ten child views under a LinearLayout root: two ImageViews, a
 * FlexboxLayout, four TextViews, an EditText, a MaterialButton and a nested LinearLayout. inflate
 * creates the root detached and may attach it to a parent, then passes it to bind. bind searches
 * for each child by ID in a fixed order and returns a binding only when all ten are present.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;

import app.res.LayoutIds;
import app.res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PhoneLoginFragmentBinding implements ViewBinding {
  /**
   * Both rootView and phoneNumLayout are LinearLayouts. Only rootView is the root, obtained by the
   * cast in bind, while phoneNumLayout is found by ID below it.
   */
  public final LinearLayout rootView;

  public final ImageView agreeCheck;

  public final FlexboxLayout agreeCheckLayout;

  public final TextView areaCode;

  public final EditText editPhone;

  public final MaterialButton getCode;

  public final LinearLayout phoneNumLayout;

  public final TextView privacyPolicy;

  public final TextView userProtcol;

  public final ImageView weChat;

  public final TextView weChatPhoneTip;

  public PhoneLoginFragmentBinding(LinearLayout rootView, ImageView agreeCheck,
      FlexboxLayout agreeCheckLayout, TextView areaCode,
      EditText editPhone, MaterialButton getCode,
      LinearLayout phoneNumLayout, TextView privacyPolicy,
      TextView userProtcol, ImageView weChat, TextView weChatPhoneTip) {
    this.rootView = rootView;
    this.agreeCheck = agreeCheck;
    this.agreeCheckLayout = agreeCheckLayout;
    this.areaCode = areaCode;
    this.editPhone = editPhone;
    this.getCode = getCode;
    this.phoneNumLayout = phoneNumLayout;
    this.privacyPolicy = privacyPolicy;
    this.userProtcol = userProtcol;
    this.weChat = weChat;
    this.weChatPhoneTip = weChatPhoneTip;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PhoneLoginFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning this layout's root, which bind requires. addView then
    // attaches it, and it throws NullPointerException if parent is null while attachToParent is
    // true.
    View root = inflater.inflate(LayoutIds.fragment_phone_login1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PhoneLoginFragmentBinding bind(View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = ViewIds.agreeCheck;
      ImageView agreeCheck = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheck == null) {
        break missingId;
      }

      id = ViewIds.agreeCheckLayout;
      // findViewById searches whole subtrees, so agreeCheck is found even though it is looked up
      // before agreeCheckLayout and may sit inside it.
      FlexboxLayout agreeCheckLayout = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheckLayout == null) {
        break missingId;
      }

      id = ViewIds.areaCode;
      TextView areaCode = ViewBindings.findChildViewById(rootView, id);
      if (areaCode == null) {
        break missingId;
      }

      id = ViewIds.editPhone;
      // The result is cast to EditText at this assignment, so a view with this ID of another class
      // throws ClassCastException rather than being reported as missing.
      EditText editPhone = ViewBindings.findChildViewById(rootView, id);
      if (editPhone == null) {
        break missingId;
      }

      id = ViewIds.getCode;
      MaterialButton getCode = ViewBindings.findChildViewById(rootView, id);
      if (getCode == null) {
        break missingId;
      }

      id = ViewIds.phoneNumLayout;
      LinearLayout phoneNumLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumLayout == null) {
        break missingId;
      }

      id = ViewIds.privacyPolicy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = ViewIds.userProtcol;
      TextView userProtcol = ViewBindings.findChildViewById(rootView, id);
      if (userProtcol == null) {
        break missingId;
      }

      id = ViewIds.weChat;
      ImageView weChat = ViewBindings.findChildViewById(rootView, id);
      if (weChat == null) {
        break missingId;
      }

      id = ViewIds.weChatPhoneTip;
      TextView weChatPhoneTip = ViewBindings.findChildViewById(rootView, id);
      if (weChatPhoneTip == null) {
        break missingId;
      }

      // The root cast happens last, so every one of the ten children has already been found when a
      // wrongly typed root throws ClassCastException.
      return new PhoneLoginFragmentBinding((LinearLayout) rootView, agreeCheck, agreeCheckLayout,
          areaCode, editPhone, getCode, phoneNumLayout, privacyPolicy, userProtcol, weChat,
          weChatPhoneTip);
    }
    // Only the first missing view in the order above is named. For example, if areaCode and weChat
    // are both absent, the message names areaCode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
