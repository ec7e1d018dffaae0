/*
 * Resolves the dialog layout LayoutIds.dialog_fragment_we_chat_business into a ConstraintLayout
 * root with two MaterialButtons, a QR code image, two text views and a LinearLayout title
 * container. inflate builds the tree, and bind looks up the six children in order. bind throws a
 * NullPointerException naming the first id it cannot find. Three fields come from ids with other
 * names (close, imgQrCode, toFollow), so match error messages to fields by id.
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

import app.res.LayoutIds;
import app.res.ViewIds;

import com.google.android.material.button.MaterialButton;

public final class DialogWeChatBusinessBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Found under ViewIds.close.
   */
  @NonNull
  public final MaterialButton closeButton;

  /**
   * Found under ViewIds.imgQrCode.
   */
  @NonNull
  public final ImageView qrCodeImage;

  @NonNull
  public final TextView saveTip;

  @NonNull
  public final TextView title;

  /**
   * A LinearLayout here, while DialogWeChatOfficialBinding types its titleLayout as
   * ConstraintLayout; each layout must declare the type its binding expects at
   * ViewIds.titleLayout.
   */
  @NonNull
  public final LinearLayout titleLayout;

  /**
   * Found under ViewIds.toFollow.
   */
  @NonNull
  public final MaterialButton followButton;

  public DialogWeChatBusinessBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton closeButton, @NonNull ImageView qrCodeImage,
      @NonNull TextView saveTip, @NonNull TextView title, @NonNull LinearLayout titleLayout,
      @NonNull MaterialButton followButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.qrCodeImage = qrCodeImage;
    this.saveTip = saveTip;
    this.title = title;
    this.titleLayout = titleLayout;
    this.followButton = followButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Null parent and false: the root is created detached and without parent-derived layout params.
   */
  @NonNull
  public static DialogWeChatBusinessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot stays false so the inflater returns this layout's root rather than the parent.
   * The root is attached by hand afterwards, which needs a non-null parent.
   */
  @NonNull
  public static DialogWeChatBusinessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.dialog_fragment_we_chat_business, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWeChatBusinessBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to the view being searched, so only the
    // first missing view is reported.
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

      id = ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.titleLayout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = ViewIds.toFollow;
      MaterialButton followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      // Reached only after all six views are found; the root must be a ConstraintLayout for the
      // cast to succeed.
      return new DialogWeChatBusinessBinding((ConstraintLayout) rootView, closeButton, qrCodeImage,
          saveTip, title, titleLayout, followButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
