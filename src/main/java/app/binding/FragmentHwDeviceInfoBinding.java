/*
 * Binds the fragment_hw_device_info layout under a LinearLayout root, exposing its button, texts,
 * image and NestedScrollView as final fields and its appBar child as an AppBarBinding. Only the
 * three-argument inflate is offered; it inflates the resource and passes the root to bind. bind
 * resolves ten children by ID in order, building the AppBarBinding first from the view found under
 * appBar, then calls the constructor. The first missing child stops binding with a
 * NullPointerException naming that ID.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class FragmentHwDeviceInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Stores the binding that AppBarBinding.bind made from the appBar child, not the child view
   * itself.
   */
  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final MaterialButton delete;

  @NonNull
  public final ImageView deviceImg;

  @NonNull
  public final TextView deviceInfo;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TextView healthMotor;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView otherTitle;

  @NonNull
  public final TextView useGuide;

  @NonNull
  public final TextView watchData;

  public FragmentHwDeviceInfoBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarBinding appBar, @NonNull MaterialButton delete,
      @NonNull ImageView deviceImg, @NonNull TextView deviceInfo, @NonNull TextView deviceName,
      @NonNull TextView healthMotor, @NonNull NestedScrollView nestedScrollView,
      @NonNull TextView otherTitle, @NonNull TextView useGuide, @NonNull TextView watchData) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.delete = delete;
    this.deviceImg = deviceImg;
    this.deviceInfo = deviceInfo;
    this.deviceName = deviceName;
    this.healthMotor = healthMotor;
    this.nestedScrollView = nestedScrollView;
    this.otherTitle = otherTitle;
    this.useGuide = useGuide;
    this.watchData = watchData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * There is no parentless overload here, so callers pass parent and attachToParent explicitly. A
   * null parent works only with attachToParent false, because otherwise addView is called on
   * parent.
   */
  @NonNull
  public static FragmentHwDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so attaching happens only through the addView below.
    View root = inflater.inflate(LayoutIds.fragment_hw_device_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHwDeviceInfoBinding bind(@NonNull View rootView) {
    // Tracks the ID in progress so the exception reports the exact view that was absent.
    int id;
    missingId: {
      // The appBar child is checked first; if it is missing, none of the later lookups run.
      id = ViewIds.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // Built before the remaining lookups. If one of those then fails, this nested binding is
      // dropped and the exception is thrown instead.
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

      id = ViewIds.delete;
      MaterialButton delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = ViewIds.deviceImg;
      ImageView deviceImg = ViewBindings.findChildViewById(rootView, id);
      if (deviceImg == null) {
        break missingId;
      }

      id = ViewIds.deviceInfo;
      TextView deviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfo == null) {
        break missingId;
      }

      id = ViewIds.deviceName;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = ViewIds.healthMotor;
      TextView healthMotor = ViewBindings.findChildViewById(rootView, id);
      if (healthMotor == null) {
        break missingId;
      }

      id = ViewIds.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = ViewIds.otherTitle;
      TextView otherTitle = ViewBindings.findChildViewById(rootView, id);
      if (otherTitle == null) {
        break missingId;
      }

      id = ViewIds.useGuide;
      TextView useGuide = ViewBindings.findChildViewById(rootView, id);
      if (useGuide == null) {
        break missingId;
      }

      id = ViewIds.watchData;
      TextView watchData = ViewBindings.findChildViewById(rootView, id);
      if (watchData == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new FragmentHwDeviceInfoBinding((LinearLayout) rootView, binding_appBar, delete,
          deviceImg, deviceInfo, deviceName, healthMotor, nestedScrollView, otherTitle,
          useGuide, watchData);
    }
    // Reached only by a break; converts the numeric ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
