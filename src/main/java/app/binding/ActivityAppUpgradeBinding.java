/*
 * Binds the app upgrade screen's layout to typed fields: a close image, text views, a download
 * area with a linear progress indicator, and an upgrade button, all under a ConstraintLayout root.
 * Both inflate overloads build the tree and then hand it to bind. bind checks nine child ids in
 * order and either returns a fully populated holder or throws for the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import app.res.LayoutIds;
import app.res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * ViewBinding for R.layout.activity_app_upgrade
 */
public final class ActivityAppUpgradeBinding implements ViewBinding {

    /**
     * The root passed to bind, cast to ConstraintLayout; getRoot returns it.
     */
    public final ConstraintLayout root;

    public final ImageView close;
    public final TextView content;
    public final FrameLayout downloadLayout;
    public final LinearProgressIndicator downloadProgress;
    public final TextView downloadTitle;
    public final TextView subtitle;
    public final TextView title;
    public final MaterialButton upgrade;
    public final TextView versionCode;

    public ActivityAppUpgradeBinding(ConstraintLayout root, ImageView close, TextView content, FrameLayout downloadLayout, LinearProgressIndicator downloadProgress, TextView downloadTitle, TextView subtitle, TextView title, MaterialButton upgrade, TextView versionCode) {
        this.root = root;
        this.close = close;
        this.content = content;
        this.downloadLayout = downloadLayout;
        this.downloadProgress = downloadProgress;
        this.downloadTitle = downloadTitle;
        this.subtitle = subtitle;
        this.title = title;
        this.upgrade = upgrade;
        this.versionCode = versionCode;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityAppUpgradeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachParent) {
        // attachToRoot is false here so that bind receives the inflated layout's own root. Passing
        // true would make inflate return parent instead.
        View root = inflater.inflate(
                LayoutIds.activity_app_upgrade,
                parent, false);
        // parent is dereferenced only on this branch, so a null parent is allowed only when
        // attachParent is false.
        if (attachParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAppUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload leaves the view detached, and the caller is responsible for placing
        // getRoot in a hierarchy.
        return inflate(inflater, null, false);
    }


    @NonNull
    public static ActivityAppUpgradeBinding bind(@NonNull View root) {
        // Updated before every lookup, so the error message after the block reports the specific
        // view that was not found.
        int id;
        // The views are checked in the order close, content, downloadLayout, downloadProgress,
        // downloadTitle, subtitle, title, upgrade, versionCode. If both title and upgrade are
        // absent, only title is reported because it is checked first.
        missingId: {
        id = ViewIds.close;
        ImageView close = ViewBindings.findChildViewById(root, id);
        if (close == null) break missingId;

        id = ViewIds.content;
        TextView content = ViewBindings.findChildViewById(root, id);
        if (content == null) break missingId;

        id = ViewIds.downloadLayout;
        FrameLayout downloadLayout = ViewBindings.findChildViewById(root, id);
        if (downloadLayout == null) break missingId;

        id = ViewIds.downloadProgress;
        // The declared type must match the view in the layout. findChildViewById returns it
        // through a generic cast, so a mismatch surfaces as ClassCastException at this assignment.
        LinearProgressIndicator downloadProgress = ViewBindings.findChildViewById(root, id);
        if (downloadProgress == null) break missingId;

        id = ViewIds.downloadTitle;
        TextView downloadTitle = ViewBindings.findChildViewById(root, id);
        if (downloadTitle == null) break missingId;

        id = ViewIds.subtitle;
        TextView subtitle = ViewBindings.findChildViewById(root, id);
        if (subtitle == null) break missingId;

        id = ViewIds.title;
        TextView title = ViewBindings.findChildViewById(root, id);
        if (title == null) break missingId;

        id = ViewIds.upgrade;
        MaterialButton upgrade = ViewBindings.findChildViewById(root, id);
        if (upgrade == null) break missingId;

        id = ViewIds.versionCode;
        TextView versionCode = ViewBindings.findChildViewById(root, id);
        if (versionCode == null) break missingId;

        // Reached only when all nine lookups succeeded. The root cast throws if the layout root is
        // not a ConstraintLayout.
        return new ActivityAppUpgradeBinding((ConstraintLayout) root, close, content, downloadLayout, downloadProgress, downloadTitle, subtitle, title, upgrade, versionCode);
        }
        // getResourceName turns the numeric id into a readable name such as package:id/versionCode
        // for the exception text.
        String missing = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missing));
    }
}
