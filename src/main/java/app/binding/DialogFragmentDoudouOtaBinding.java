/*
 * Binds the firmware-update dialog layout, holding a connection image, a linear progress indicator
 * and a title under a LinearLayout root. inflate creates the tree and optionally attaches it, and
 * bind then looks up each of the three children and throws if one is missing.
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

import com.google.android.material.progressindicator.LinearProgressIndicator;

import app.res.LayoutIds;
import app.res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * ViewBinding for R.layout.dialog_fragment_doudou_ota
 */
public final class DialogFragmentDoudouOtaBinding implements ViewBinding {

    public final LinearLayout root;

    public final ImageView imgConnect;
    /**
     * Bound as LinearProgressIndicator, so the view with id progressBar must be of that type.
     */
    public final LinearProgressIndicator progressBar;
    public final TextView title;

    public DialogFragmentDoudouOtaBinding(LinearLayout root, ImageView imgConnect, LinearProgressIndicator progressBar, TextView title) {
        this.root = root;
        this.imgConnect = imgConnect;
        this.progressBar = progressBar;
        this.title = title;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static DialogFragmentDoudouOtaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachParent) {
        // attachToRoot is false, so the returned view is the layout's own root, which bind
        // expects.
        View root = inflater.inflate(
                LayoutIds.dialog_fragment_doudou_ota,
                parent, false);
        if (attachParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFragmentDoudouOtaBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the view unattached; the caller adds getRoot to a hierarchy.
        return inflate(inflater, null, false);
    }


    @NonNull
    public static DialogFragmentDoudouOtaBinding bind(@NonNull View root) {
        // Keeps the id of the lookup currently running, so the failure message reports the correct
        // view.
        int id;
        missingId: {
        id = ViewIds.imgConnect;
        ImageView imgConnect = ViewBindings.findChildViewById(root, id);
        if (imgConnect == null) break missingId;

        id = ViewIds.progressBar;
        LinearProgressIndicator progressBar = ViewBindings.findChildViewById(root, id);
        if (progressBar == null) break missingId;

        id = ViewIds.title;
        TextView title = ViewBindings.findChildViewById(root, id);
        if (title == null) break missingId;

        // The cast requires the layout root to be a LinearLayout.
        return new DialogFragmentDoudouOtaBinding((LinearLayout) root, imgConnect, progressBar, title);
        }
        // If imgConnect is missing, binding stops at the first check and the message names
        // imgConnect, even if later views are also absent.
        String missing = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missing));
    }
}
