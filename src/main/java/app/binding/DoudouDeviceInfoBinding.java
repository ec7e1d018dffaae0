/*
 * Binds the device info screen, whose LinearLayout root holds an app bar, a delete button, a
 * device image, info and name texts, a nested scroll view and three more texts. inflate builds the
 * screen's layout and passes its root to bind. bind checks each child by id in turn and wraps the
 * app bar in its own AppBarBinding before continuing. The resulting object exposes every child as
 * a public final field and the root through getRoot. A missing child ends bind with a
 * NullPointerException naming the id that was not found.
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

import app.res.LayoutIds;
import app.res.ViewIds;
import com.google.android.material.button.MaterialButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DoudouDeviceInfoBinding implements ViewBinding {
   @NonNull
   public final LinearLayout rootView;

   /**
    * A nested binding rather than a view, built from the app bar view found in bind.
    */
   @NonNull
   public final AppBarBinding appBar;

   @NonNull
   public final MaterialButton deleteButton;

   @NonNull
   public final ImageView deviceImage;

   @NonNull
   public final TextView deviceInfo;

   @NonNull
   public final TextView deviceName;

   @NonNull
   public final NestedScrollView scrollView;

   @NonNull
   public final TextView otaUpgrade;

   @NonNull
   public final TextView otherTitle;

   @NonNull
   public final TextView toSport;

   public DoudouDeviceInfoBinding(@NonNull LinearLayout rootView,
       @NonNull AppBarBinding appBar, @NonNull MaterialButton deleteButton,
       @NonNull ImageView deviceImage, @NonNull TextView deviceInfo,
       @NonNull TextView deviceName, @NonNull NestedScrollView scrollView,
       @NonNull TextView otaUpgrade, @NonNull TextView otherTitle, @NonNull TextView toSport) {
     this.rootView = rootView;
     this.appBar = appBar;
     this.deleteButton = deleteButton;
     this.deviceImage = deviceImage;
     this.deviceInfo = deviceInfo;
     this.deviceName = deviceName;
     this.scrollView = scrollView;
     this.otaUpgrade = otaUpgrade;
     this.otherTitle = otherTitle;
     this.toSport = toSport;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
     return rootView;
   }

   /**
    * Only the three-argument form exists here, so callers always choose the parent and whether to
    * attach.
    */
   @NonNull
   public static DoudouDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // A given parent supplies layout params to the inflated root. Attaching is left to the
     // addView below, which needs a non-null parent whenever attachToParent is true.
     View root = inflater.inflate(LayoutIds.fragment_doudou_device_info, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static DoudouDeviceInfoBinding bind(@NonNull View rootView) {
     int id;
     missingId: {
       id = ViewIds.appBar;
       // Typed as a plain View because it is only handed on to AppBarBinding.bind.
       View appBar = ViewBindings.findChildViewById(rootView, id);
       if (appBar == null) {
         break missingId;
       }
       // Runs right after the app bar is found and before the delete button lookup, with id still
       // holding ViewIds.appBar.
       AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

       id = ViewIds.delete;
       MaterialButton deleteButton = ViewBindings.findChildViewById(rootView, id);
       if (deleteButton == null) {
         break missingId;
       }

       id = ViewIds.deviceImg;
       ImageView deviceImage = ViewBindings.findChildViewById(rootView, id);
       if (deviceImage == null) {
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

       // One of nine lookups; each stores its id first so the error path can report it.
       id = ViewIds.nestedScrollView;
       NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
       if (scrollView == null) {
         break missingId;
       }

       id = ViewIds.otaUpgrade;
       TextView otaUpgrade = ViewBindings.findChildViewById(rootView, id);
       if (otaUpgrade == null) {
         break missingId;
       }

       id = ViewIds.otherTitle;
       TextView otherTitle = ViewBindings.findChildViewById(rootView, id);
       if (otherTitle == null) {
         break missingId;
       }

       id = ViewIds.toSport;
       TextView toSport = ViewBindings.findChildViewById(rootView, id);
       if (toSport == null) {
         break missingId;
       }

       return new DoudouDeviceInfoBinding((LinearLayout) rootView, binding_appBar,
           deleteButton, deviceImage, deviceInfo, deviceName, scrollView, otaUpgrade, otherTitle,
           toSport);
     }
     // Reached only through a break, with id set to the last lookup attempted. For example, it is
     // ViewIds.toSport when every other child was found.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
 }
