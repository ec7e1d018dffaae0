/*
 * Turns the about-us layout into a holder of typed view references. inflate builds the view tree
 * from LayoutIds.activity_about_us, and bind looks up each required child by id in a fixed order,
 * stopping at the first one absent. The app bar child is passed to AppBarBinding.bind, so its own
 * children are bound by that class.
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

import app.res.LayoutIds;
import app.res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * ViewBinding for R.layout.activity_about_us
 */
public final class ActivityAboutUsBinding implements ViewBinding {

    /**
     * This is the same view object that was passed to bind, cast to LinearLayout.
     */
    public final LinearLayout root;

    public final AppBarBinding appBar;
    public final TextView appName;
    public final TextView appVersion;
    public final TextView companyName;
    public final ImageView mainAccountAvatar;
    public final TextView privacyService;
    public final TextView signOut;
    public final TextView userService;

    public ActivityAboutUsBinding(LinearLayout root, AppBarBinding appBar, TextView appName, TextView appVersion, TextView companyName, ImageView mainAccountAvatar, TextView privacyService, TextView signOut, TextView userService) {
        this.root = root;
        this.appBar = appBar;
        this.appName = appName;
        this.appVersion = appVersion;
        this.companyName = companyName;
        this.mainAccountAvatar = mainAccountAvatar;
        this.privacyService = privacyService;
        this.signOut = signOut;
        this.userService = userService;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachParent) {
        // Inflating with attachToRoot false still uses parent for layout params but does not add
        // the view. It is added only when attachParent is true, and parent must be non-null in
        // that case.
        View root = inflater.inflate(
                LayoutIds.activity_about_us,
                parent, false);
        if (attachParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, no container layout params are generated for the inflated root.
        return inflate(inflater, null, false);
    }


    @NonNull
    public static ActivityAboutUsBinding bind(@NonNull View root) {
        // id holds the id of the lookup in progress, so after a break it names the view that was
        // missing.
        int id;
        // Each null lookup breaks out of this block to the error path after it. The success path
        // leaves by return, so the code after the block runs only on a missing view.
        missingId: {
        id = ViewIds.appBar;
        View appBarView = ViewBindings.findChildViewById(root, id);
        if (appBarView == null) break missingId;

        // AppBarBinding.bind runs only after the app bar view is found, so a missing app bar is
        // reported by this method.
        AppBarBinding appBar = AppBarBinding.bind(appBarView);

        id = ViewIds.appName;
        TextView appName = ViewBindings.findChildViewById(root, id);
        if (appName == null) break missingId;

        id = ViewIds.appVersion;
        TextView appVersion = ViewBindings.findChildViewById(root, id);
        if (appVersion == null) break missingId;

        id = ViewIds.companyName;
        TextView companyName = ViewBindings.findChildViewById(root, id);
        if (companyName == null) break missingId;

        id = ViewIds.mainAccountAvatar;
        ImageView mainAccountAvatar = ViewBindings.findChildViewById(root, id);
        if (mainAccountAvatar == null) break missingId;

        id = ViewIds.privacyService;
        TextView privacyService = ViewBindings.findChildViewById(root, id);
        if (privacyService == null) break missingId;

        id = ViewIds.signOut;
        TextView signOut = ViewBindings.findChildViewById(root, id);
        if (signOut == null) break missingId;

        id = ViewIds.userService;
        TextView userService = ViewBindings.findChildViewById(root, id);
        if (userService == null) break missingId;

        // The cast throws ClassCastException if the layout's root is not a LinearLayout.
        return new ActivityAboutUsBinding((LinearLayout) root, appBar, appName, appVersion, companyName, mainAccountAvatar, privacyService, signOut, userService);
        }
        // For example, if signOut is absent, id is ViewIds.signOut and the message ends with that
        // id's full resource name in package:id/name form.
        String missing = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missing));
    }
}
