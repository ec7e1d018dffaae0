/*
 * Binds a scan result item with a connect label, an image and a name under a LinearLayout root.
 * bind resolves three children and reuses the root as the container, so the caller must pass an
 * already inflated view.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScanItemBinding implements ViewBinding {

    public final LinearLayout root;

    public final TextView scanConnect;
    public final ImageView scanImg;
    public final TextView scanName;
    /**
     * The same view as root, set from the cast in bind.
     */
    public final LinearLayout scanContainer;

    public ScanItemBinding(LinearLayout root, TextView scanConnect, ImageView scanImg, TextView scanName, LinearLayout scanContainer) {
        this.root = root;
        this.scanConnect = scanConnect;
        this.scanImg = scanImg;
        this.scanName = scanName;
        this.scanContainer = scanContainer;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ScanItemBinding bind(@NonNull View root) {
        // Holds the id of the current lookup for the exception text.
        int id;
        missingId: {
        id = ViewIds.scanConnect;
        TextView scanConnect = ViewBindings.findChildViewById(root, id);
        if (scanConnect == null) break missingId;

        id = ViewIds.scanImg;
        ImageView scanImg = ViewBindings.findChildViewById(root, id);
        if (scanImg == null) break missingId;

        id = ViewIds.scanName;
        TextView scanName = ViewBindings.findChildViewById(root, id);
        if (scanName == null) break missingId;

        // The root is cast twice for root and scanContainer. A root that is not a LinearLayout
        // throws ClassCastException.
        return new ScanItemBinding((LinearLayout) root, scanConnect, scanImg, scanName, (LinearLayout) root);
        }
        // If scanImg is missing, scanName is never looked up and the message names scanImg.
        String missing = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missing));
    }
}
