/*
 * Turns the data-sync screen layout into a holder for its back image, RecyclerView and progress
 * indicator. The one-argument inflate delegates with a null parent and no attaching. The
 * three-argument form adds the root to a parent on request. Both end in bind, which resolves the
 * three ids in order and throws on the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.LinearProgressIndicator;

/** View binding for `activity_hw_data_sync`; a missing view throws at
 *  bind time.
 */
public final class HwDataSyncBinding implements androidx.viewbinding.ViewBinding {

    public final LinearLayout rootLayout;

    public final ImageView appBackImage;
    public final RecyclerView rvSync;
    public final LinearProgressIndicator syncProgress;

    public HwDataSyncBinding(
            LinearLayout rootLayout,
            ImageView appBackImage,
            RecyclerView rvSync,
            LinearProgressIndicator syncProgress) {
        this.rootLayout = rootLayout;
        this.appBackImage = appBackImage;
        this.rvSync = rvSync;
        this.syncProgress = syncProgress;
    }

    public static HwDataSyncBinding inflate(LayoutInflater inflater) {
        // With a null parent the inflater has no parent to derive layout params from. The layout
        // attributes on the XML root are therefore not applied, and placing and sizing the root is
        // left to the caller.
        return inflate(inflater, null, false);
    }

    public static HwDataSyncBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(app.res.LayoutIds.activity_hw_data_sync, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static HwDataSyncBinding bind(View view) {
        int id;

        id = app.res.ViewIds.appBack;
        ImageView appBackImage = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (appBackImage == null) throw nullException(view, id);

        id = app.res.ViewIds.rvSync;
        RecyclerView rvSync = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (rvSync == null) throw nullException(view, id);

        id = app.res.ViewIds.syncProgress;
        LinearProgressIndicator syncProgress = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (syncProgress == null) throw nullException(view, id);

        // A root that is not a LinearLayout throws ClassCastException here, and only after all
        // three children were found.
        return new HwDataSyncBinding((LinearLayout) view, appBackImage, rvSync, syncProgress);
    }

    private static NullPointerException nullException(View view, int id) {
        String resourceName = view.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override public LinearLayout getRoot() { return rootLayout; }

}
