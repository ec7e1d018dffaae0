/*
 * Binds the denied-permission dialog layout: two MaterialButtons and a RecyclerView list under a
 * LinearLayout root. inflate creates the tree and may attach it to a parent, and bind resolves the
 * three children or throws a NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import app.res.LayoutIds;
import app.res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * ViewBinding for R.layout.dialog_fragment_denied_permission
 */
public final class DialogDeniedPermissionBinding implements ViewBinding {

    public final LinearLayout root;

    /**
     * Looked up with ViewIds.close, so an error about this button names close, not closeButton.
     */
    public final MaterialButton closeButton;
    /**
     * Looked up with ViewIds.rvList.
     */
    public final RecyclerView listView;
    /**
     * Looked up with ViewIds.toAppSetting.
     */
    public final MaterialButton toAppSettingButton;

    public DialogDeniedPermissionBinding(LinearLayout root, MaterialButton closeButton, RecyclerView listView, MaterialButton toAppSettingButton) {
        this.root = root;
        this.closeButton = closeButton;
        this.listView = listView;
        this.toAppSettingButton = toAppSettingButton;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static DialogDeniedPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachParent) {
        // The view is never attached by inflate itself. Attachment happens only through the
        // attachParent check, which requires a non-null parent.
        View root = inflater.inflate(
                LayoutIds.dialog_fragment_denied_permission,
                parent, false);
        if (attachParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogDeniedPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }


    @NonNull
    public static DialogDeniedPermissionBinding bind(@NonNull View root) {
        // Holds the last id tried, so the thrown message names the view at which binding stopped.
        int id;
        missingId: {
        id = ViewIds.close;
        MaterialButton closeButton = ViewBindings.findChildViewById(root, id);
        if (closeButton == null) break missingId;

        id = ViewIds.rvList;
        RecyclerView listView = ViewBindings.findChildViewById(root, id);
        if (listView == null) break missingId;

        id = ViewIds.toAppSetting;
        MaterialButton toAppSettingButton = ViewBindings.findChildViewById(root, id);
        if (toAppSettingButton == null) break missingId;

        // All three children were found. The root must be a LinearLayout or this cast throws.
        return new DialogDeniedPermissionBinding((LinearLayout) root, closeButton, listView, toAppSettingButton);
        }
        // For example, if rvList is absent, the lookup of toAppSetting never runs and the message
        // names rvList.
        String missing = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missing));
    }
}
