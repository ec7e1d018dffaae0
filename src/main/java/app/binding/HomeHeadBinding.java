/*
 * Collects the 20 child views of the home header layout into final fields that callers use
 * directly. inflate builds the tree detached, attaches it on request and calls bind. bind resolves
 * each id in turn, stopping at the first missing one with a NullPointerException naming that
 * resource, and finally casts the root to ConstraintLayout for the constructor. Fields are set
 * once, so a binding stays tied to the tree it was built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

/** View binding for `view_home_head`. */
public final class HomeHeadBinding implements androidx.viewbinding.ViewBinding {

    /**
     * Comes from the view handed to bind rather than from an id lookup; getRoot returns it.
     */
    public final ConstraintLayout rootLayout;

    public final ImageView arrowHeightImage;
    public final ImageView arrowWeightImage;
    /**
     * Because this is typed as ShapeableImageView, the avatar lookup fails with ClassCastException
     * if the layout holds a plain ImageView under that id.
     */
    public final ShapeableImageView avatarImage;
    public final ImageView babySwitchImage;
    public final TextView bodyInfoText;
    public final TextView diffHeightText;
    public final TextView diffWeightText;
    public final ImageView equalHeightImage;
    public final ImageView equalWeightImage;
    public final ConstraintLayout heightCardLayout;
    public final TextView heightValueText;
    public final ImageView iconHeightImage;
    public final ImageView iconWeightImage;
    public final TextView nameText;
    public final TextView subtitleHeightText;
    public final TextView subtitleWeightText;
    public final TextView titleHeightText;
    public final TextView titleWeightText;
    public final ConstraintLayout weightCardLayout;
    public final TextView weightValueText;

    /**
     * Takes 21 arguments by position, with long runs of the same type. Arguments in the wrong
     * order compile fine but misassign fields, so follow the order used in bind.
     */
    public HomeHeadBinding(
            ConstraintLayout rootLayout,
            ImageView arrowHeightImage, ImageView arrowWeightImage, ShapeableImageView avatarImage,
            ImageView babySwitchImage, TextView bodyInfoText,
            TextView diffHeightText, TextView diffWeightText,
            ImageView equalHeightImage, ImageView equalWeightImage,
            ConstraintLayout heightCardLayout, TextView heightValueText,
            ImageView iconHeightImage, ImageView iconWeightImage,
            TextView nameText,
            TextView subtitleHeightText, TextView subtitleWeightText,
            TextView titleHeightText, TextView titleWeightText,
            ConstraintLayout weightCardLayout, TextView weightValueText) {
        this.rootLayout = rootLayout;
        this.arrowHeightImage = arrowHeightImage;
        this.arrowWeightImage = arrowWeightImage;
        this.avatarImage = avatarImage;
        this.babySwitchImage = babySwitchImage;
        this.bodyInfoText = bodyInfoText;
        this.diffHeightText = diffHeightText;
        this.diffWeightText = diffWeightText;
        this.equalHeightImage = equalHeightImage;
        this.equalWeightImage = equalWeightImage;
        this.heightCardLayout = heightCardLayout;
        this.heightValueText = heightValueText;
        this.iconHeightImage = iconHeightImage;
        this.iconWeightImage = iconWeightImage;
        this.nameText = nameText;
        this.subtitleHeightText = subtitleHeightText;
        this.subtitleWeightText = subtitleWeightText;
        this.titleHeightText = titleHeightText;
        this.titleWeightText = titleWeightText;
        this.weightCardLayout = weightCardLayout;
        this.weightValueText = weightValueText;
    }

    /**
     * parent supplies layout params while attachToRoot stays false. The root is added to parent
     * only when attachToParent is true, and that case requires a non-null parent.
     */
    public static HomeHeadBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(app.res.LayoutIds.view_home_head, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Searches only the descendants of view, so views with the same ids elsewhere in the window
     * are never reached.
     */
    public static HomeHeadBinding bind(View view) {
        int id;
        id = app.res.ViewIds.arrowHeight;
        ImageView arrowHeightImage = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        // Lookups fail fast, so when several ids are absent only the first in this sequence is
        // reported. For example, missing both arrowHeight and weightValue yields a message about
        // arrowHeight only.
        if (arrowHeightImage == null) throw nullException(view, id);

        id = app.res.ViewIds.arrowWeight;
        ImageView arrowWeightImage = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (arrowWeightImage == null) throw nullException(view, id);

        id = app.res.ViewIds.avatar;
        ShapeableImageView avatarImage = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (avatarImage == null) throw nullException(view, id);

        id = app.res.ViewIds.babySwitch;
        ImageView babySwitchImage = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (babySwitchImage == null) throw nullException(view, id);

        id = app.res.ViewIds.bodyInfo;
        TextView bodyInfoText = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (bodyInfoText == null) throw nullException(view, id);

        id = app.res.ViewIds.diffHeight;
        TextView diffHeightText = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (diffHeightText == null) throw nullException(view, id);

        id = app.res.ViewIds.diffWeight;
        TextView diffWeightText = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (diffWeightText == null) throw nullException(view, id);

        id = app.res.ViewIds.equalHeight;
        ImageView equalHeightImage = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (equalHeightImage == null) throw nullException(view, id);

        id = app.res.ViewIds.equalWeight;
        ImageView equalWeightImage = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (equalWeightImage == null) throw nullException(view, id);

        id = app.res.ViewIds.heightCard;
        ConstraintLayout heightCardLayout = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (heightCardLayout == null) throw nullException(view, id);

        id = app.res.ViewIds.heightValue;
        TextView heightValueText = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (heightValueText == null) throw nullException(view, id);

        id = app.res.ViewIds.iconHeight;
        ImageView iconHeightImage = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (iconHeightImage == null) throw nullException(view, id);

        id = app.res.ViewIds.iconWeight;
        ImageView iconWeightImage = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (iconWeightImage == null) throw nullException(view, id);

        id = app.res.ViewIds.name;
        TextView nameText = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (nameText == null) throw nullException(view, id);

        id = app.res.ViewIds.subtitleHeight;
        TextView subtitleHeightText = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (subtitleHeightText == null) throw nullException(view, id);

        id = app.res.ViewIds.subtitleWeight;
        TextView subtitleWeightText = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (subtitleWeightText == null) throw nullException(view, id);

        id = app.res.ViewIds.titleHeight;
        TextView titleHeightText = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (titleHeightText == null) throw nullException(view, id);

        id = app.res.ViewIds.titleWeight;
        TextView titleWeightText = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (titleWeightText == null) throw nullException(view, id);

        id = app.res.ViewIds.weightCard;
        ConstraintLayout weightCardLayout = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (weightCardLayout == null) throw nullException(view, id);

        id = app.res.ViewIds.weightValue;
        TextView weightValueText = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (weightValueText == null) throw nullException(view, id);

        // The root cast follows all 20 lookups, so a wrong root type appears as ClassCastException
        // only after every child was found.
        return new HomeHeadBinding(
                (ConstraintLayout) view,
                arrowHeightImage, arrowWeightImage, avatarImage, babySwitchImage, bodyInfoText,
                diffHeightText, diffWeightText, equalHeightImage, equalWeightImage,
                heightCardLayout, heightValueText, iconHeightImage, iconWeightImage, nameText,
                subtitleHeightText, subtitleWeightText, titleHeightText, titleWeightText,
                weightCardLayout, weightValueText);
    }

    /**
     * Returns the exception rather than throwing it, so call sites can use throw and end the
     * branch. The message is the fixed prefix joined to the package:type/entry name from
     * getResourceName, which itself throws Resources.NotFoundException for an unknown id.
     */
    private static NullPointerException nullException(View view, int id) {
        String resourceName = view.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * The narrowed return type spares callers a cast.
     */
    @Override public ConstraintLayout getRoot() { return rootLayout; }

}
