/*
 * Resolves every child of the grow-plan layout once and keeps typed references, so callers reach
 * views through fields instead of repeated id lookups. inflate creates the tree without attaching,
 * optionally adds it to the parent, and delegates to bind. bind looks up 26 children in a fixed
 * order and throws a NullPointerException for the first id it cannot find. It then casts the root
 * to ConstraintLayout and passes everything to the constructor. The instance holds no other state,
 * and each final field keeps the same view for the life of the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.LinearProgressIndicator;

/** View binding for the `view_grow_plan_hw` layout. */
public final class GrowPlanHwBinding implements androidx.viewbinding.ViewBinding {

    /**
     * Root of the tree, returned by getRoot. It is taken from the view passed to bind, not found
     * by id.
     */
    public final ConstraintLayout rootLayout;

    public final TextView addDeviceText;
    public final TextView addPassDeviceText;
    public final TextView connectNewText;
    /**
     * Declared as a plain View, so the lookup accepts any widget type under this id. For the typed
     * fields, a child of another type fails with ClassCastException at assignment.
     */
    public final View dashLineView;
    public final ImageView dataIconImage;
    public final ConstraintLayout dataLayout;
    public final TextView dataSubtitleText;
    public final TextView dataTitleText;
    public final TextView deviceDescText;
    public final TextView deviceNameText;
    public final TextView devicePassNameText;
    public final ImageView dot1Image;
    public final ImageView imgDeviceImage;
    public final ImageView imgPassDeviceImage;
    public final ImageView imgSyncDataImage;
    public final FrameLayout mainLayout;
    public final ConstraintLayout newDeviceLayout;
    public final TextView passDeviceText;
    public final ConstraintLayout passDeviceLayout;
    public final TextView reSyncText;
    /**
     * The ids rvHealthCard, rvSync and syncProgress are also bound by other bindings. Lookups stay
     * within this root, so the shared names do not clash.
     */
    public final RecyclerView rvHealthCard;
    public final RecyclerView rvOldDevice;
    public final RecyclerView rvSync;
    public final LinearLayout syncDataLayout;
    public final LinearProgressIndicator syncProgress;
    public final TextView titleText;

    /**
     * Takes 27 views by position, with several runs of the same type. Swapping two same-typed
     * arguments still compiles and silently wires fields to the wrong views, so direct callers
     * should follow the argument order used in bind.
     */
    public GrowPlanHwBinding(
            ConstraintLayout rootLayout,
            TextView addDeviceText, TextView addPassDeviceText, TextView connectNewText,
            View dashLineView,
            ImageView dataIconImage, ConstraintLayout dataLayout,
            TextView dataSubtitleText, TextView dataTitleText,
            TextView deviceDescText, TextView deviceNameText, TextView devicePassNameText,
            ImageView dot1Image, ImageView imgDeviceImage, ImageView imgPassDeviceImage, ImageView imgSyncDataImage,
            FrameLayout mainLayout,
            ConstraintLayout newDeviceLayout,
            TextView passDeviceText, ConstraintLayout passDeviceLayout,
            TextView reSyncText,
            RecyclerView rvHealthCard, RecyclerView rvOldDevice, RecyclerView rvSync,
            LinearLayout syncDataLayout, LinearProgressIndicator syncProgress,
            TextView titleText) {
        this.rootLayout = rootLayout;
        this.addDeviceText = addDeviceText;
        this.addPassDeviceText = addPassDeviceText;
        this.connectNewText = connectNewText;
        this.dashLineView = dashLineView;
        this.dataIconImage = dataIconImage;
        this.dataLayout = dataLayout;
        this.dataSubtitleText = dataSubtitleText;
        this.dataTitleText = dataTitleText;
        this.deviceDescText = deviceDescText;
        this.deviceNameText = deviceNameText;
        this.devicePassNameText = devicePassNameText;
        this.dot1Image = dot1Image;
        this.imgDeviceImage = imgDeviceImage;
        this.imgPassDeviceImage = imgPassDeviceImage;
        this.imgSyncDataImage = imgSyncDataImage;
        this.mainLayout = mainLayout;
        this.newDeviceLayout = newDeviceLayout;
        this.passDeviceText = passDeviceText;
        this.passDeviceLayout = passDeviceLayout;
        this.reSyncText = reSyncText;
        this.rvHealthCard = rvHealthCard;
        this.rvOldDevice = rvOldDevice;
        this.rvSync = rvSync;
        this.syncDataLayout = syncDataLayout;
        this.syncProgress = syncProgress;
        this.titleText = titleText;
    }

    /**
     * Inflates with attachToRoot false so layout params come from parent without attaching, then
     * adds the root itself when asked. parent must be non-null if attachToParent is true and may
     * be null otherwise.
     */
    public static GrowPlanHwBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(app.res.LayoutIds.view_grow_plan_hw, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Each step reuses id so that the error path can report exactly which lookup failed.
     * findChildViewById searches the descendants of view, not view itself.
     */
    public static GrowPlanHwBinding bind(View view) {
        int id;
        id = app.res.ViewIds.addDevice;
        TextView addDeviceText = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        // Lookups fail fast, so when several ids are missing only the first in this order is
        // reported. For example, if both addDevice and title are absent, the message names
        // addDevice.
        if (addDeviceText == null) throw nullException(view, id);

        id = app.res.ViewIds.addPassDevice;
        TextView addPassDeviceText = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (addPassDeviceText == null) throw nullException(view, id);

        id = app.res.ViewIds.connectNew;
        TextView connectNewText = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (connectNewText == null) throw nullException(view, id);

        id = app.res.ViewIds.dashLine;
        View dashLineView = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (dashLineView == null) throw nullException(view, id);

        id = app.res.ViewIds.dataIcon;
        ImageView dataIconImage = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (dataIconImage == null) throw nullException(view, id);

        id = app.res.ViewIds.dataLayout;
        ConstraintLayout dataLayout = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (dataLayout == null) throw nullException(view, id);

        id = app.res.ViewIds.dataSubtitle;
        TextView dataSubtitleText = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (dataSubtitleText == null) throw nullException(view, id);

        id = app.res.ViewIds.dataTitle;
        TextView dataTitleText = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (dataTitleText == null) throw nullException(view, id);

        id = app.res.ViewIds.deviceDesc;
        TextView deviceDescText = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (deviceDescText == null) throw nullException(view, id);

        id = app.res.ViewIds.deviceName;
        TextView deviceNameText = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (deviceNameText == null) throw nullException(view, id);

        id = app.res.ViewIds.devicePassName;
        TextView devicePassNameText = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (devicePassNameText == null) throw nullException(view, id);

        id = app.res.ViewIds.dot1;
        ImageView dot1Image = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (dot1Image == null) throw nullException(view, id);

        id = app.res.ViewIds.imgDevice;
        ImageView imgDeviceImage = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (imgDeviceImage == null) throw nullException(view, id);

        id = app.res.ViewIds.imgPassDevice;
        ImageView imgPassDeviceImage = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (imgPassDeviceImage == null) throw nullException(view, id);

        id = app.res.ViewIds.imgSyncData;
        ImageView imgSyncDataImage = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (imgSyncDataImage == null) throw nullException(view, id);

        id = app.res.ViewIds.mainLayout;
        // The generic lookup result is cast to FrameLayout on assignment. A child with this id but
        // another type therefore throws ClassCastException rather than the NullPointerException
        // below.
        FrameLayout mainLayout = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (mainLayout == null) throw nullException(view, id);

        id = app.res.ViewIds.newDeviceLayout;
        ConstraintLayout newDeviceLayout = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (newDeviceLayout == null) throw nullException(view, id);

        id = app.res.ViewIds.passDevice;
        TextView passDeviceText = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (passDeviceText == null) throw nullException(view, id);

        id = app.res.ViewIds.passDeviceLayout;
        ConstraintLayout passDeviceLayout = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (passDeviceLayout == null) throw nullException(view, id);

        id = app.res.ViewIds.reSync;
        TextView reSyncText = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (reSyncText == null) throw nullException(view, id);

        id = app.res.ViewIds.rvHealthCard;
        RecyclerView rvHealthCard = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (rvHealthCard == null) throw nullException(view, id);

        id = app.res.ViewIds.rvOldDevice;
        RecyclerView rvOldDevice = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (rvOldDevice == null) throw nullException(view, id);

        id = app.res.ViewIds.rvSync;
        RecyclerView rvSync = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (rvSync == null) throw nullException(view, id);

        id = app.res.ViewIds.syncDataLayout;
        LinearLayout syncDataLayout = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (syncDataLayout == null) throw nullException(view, id);

        id = app.res.ViewIds.syncProgress;
        LinearProgressIndicator syncProgress = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (syncProgress == null) throw nullException(view, id);

        id = app.res.ViewIds.title;
        TextView titleText = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (titleText == null) throw nullException(view, id);

        // The root cast runs only after all 26 lookups succeed. A missing child is therefore
        // always reported before a wrong root type, which throws ClassCastException here.
        return new GrowPlanHwBinding(
                (ConstraintLayout) view,
                addDeviceText, addPassDeviceText, connectNewText,
                dashLineView,
                dataIconImage, dataLayout, dataSubtitleText, dataTitleText,
                deviceDescText, deviceNameText, devicePassNameText,
                dot1Image, imgDeviceImage, imgPassDeviceImage, imgSyncDataImage,
                mainLayout, newDeviceLayout,
                passDeviceText, passDeviceLayout, reSyncText,
                rvHealthCard, rvOldDevice, rvSync,
                syncDataLayout, syncProgress, titleText);
    }

    /**
     * Builds the exception but does not throw it, so each call site can write throw and the
     * compiler sees the branch end. getResourceName turns the int id into its full
     * package:type/entry name, and itself throws Resources.NotFoundException if the view's
     * resources do not know the id.
     */
    private static NullPointerException nullException(View view, int id) {
        String resourceName = view.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Returns the same ConstraintLayout given to the constructor, typed narrowly so callers need
     * no cast.
     */
    @Override public ConstraintLayout getRoot() { return rootLayout; }

}
