/*
 * Resolves the dialog layout LayoutIds.dialog_fragment_we_chat_official into typed fields: two
 * MaterialButtons, two images, three text views and a ConstraintLayout title container under a
 * ConstraintLayout root. inflate creates the tree and calls bind. bind checks eight children in
 * declaration order and throws a NullPointerException naming the first absent id. Field names
 * closeButton, qrCodeImage and followButton differ from their ids close, imgQrCode and toFollow.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

import com.google.android.material.button.MaterialButton;

public final class DialogWeChatOfficialBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Found under ViewIds.close, the same id name the business dialog binding uses.
   */
  @NonNull
  public final MaterialButton closeButton;

  @NonNull
  public final ImageView qrCodeImage;

  @NonNull
  public final TextView saveTip;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * A ConstraintLayout here, whereas the business dialog binding types titleLayout as
   * LinearLayout. The generic lookup would throw ClassCastException if this layout held a
   * LinearLayout at that id.
   */
  @NonNull
  public final ConstraintLayout titleLayout;

  /**
   * Found under ViewIds.toFollow.
   */
  @NonNull
  public final MaterialButton followButton;

  /**
   * Looked up last, so a layout missing only this view is still rejected by bind, after the seven
   * earlier lookups.
   */
  @NonNull
  public final ImageView weChatLogo;

  public DialogWeChatOfficialBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton closeButton, @NonNull ImageView qrCodeImage,
      @NonNull TextView saveTip, @NonNull TextView subtitle, @NonNull TextView title,
      @NonNull ConstraintLayout titleLayout, @NonNull MaterialButton followButton,
      @NonNull ImageView weChatLogo) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.qrCodeImage = qrCodeImage;
    this.saveTip = saveTip;
    this.subtitle = subtitle;
    this.title = title;
    this.titleLayout = titleLayout;
    this.followButton = followButton;
    this.weChatLogo = weChatLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWeChatOfficialBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the root stays detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWeChatOfficialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.dialog_fragment_we_chat_official, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWeChatOfficialBinding bind(@NonNull View rootView) {
    int id;
    // Break target for every null lookup below; the constructor call at its end runs only when all
    // eight views were found.
    missingId: {
      id = ViewIds.close;
      MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = ViewIds.imgQrCode;
      ImageView qrCodeImage = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeImage == null) {
        break missingId;
      }

      id = ViewIds.saveTip;
      TextView saveTip = ViewBindings.findChildViewById(rootView, id);
      if (saveTip == null) {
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

      id = ViewIds.titleLayout;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = ViewIds.toFollow;
      MaterialButton followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = ViewIds.weChatLogo;
      ImageView weChatLogo = ViewBindings.findChildViewById(rootView, id);
      if (weChatLogo == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all children resolve.
      return new DialogWeChatOfficialBinding((ConstraintLayout) rootView, closeButton, qrCodeImage,
          saveTip, subtitle, title, titleLayout, followButton, weChatLogo);
    }
    // Example: if subtitle is absent, id equals ViewIds.subtitle when the break happens, so the
    // message names that resource, and title and later views are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
