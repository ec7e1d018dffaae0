/*
 * Binds the two MaterialButtons of the logout-confirmation layout. inflate builds the tree
 * detached, attaches it on request, then calls bind. bind looks up cancel and then cancelAccount,
 * throws a NullPointerException naming the first missing id, and wraps both buttons with the root
 * cast to LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.button.MaterialButton;

/** View binding for `activity_logout_confirm`. */
public final class LogoutConfirmBinding implements androidx.viewbinding.ViewBinding {

    public final LinearLayout rootLayout;

    public final MaterialButton cancelButton;
    public final MaterialButton cancelAccountButton;

    public LogoutConfirmBinding(
            LinearLayout rootLayout,
            MaterialButton cancelButton,
            MaterialButton cancelAccountButton) {
        this.rootLayout = rootLayout;
        this.cancelButton = cancelButton;
        this.cancelAccountButton = cancelAccountButton;
    }

    public static LogoutConfirmBinding inflate(LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, so the root is neither attached
        // nor given layout params from a parent.
        return inflate(inflater, null, false);
    }

    public static LogoutConfirmBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(app.res.LayoutIds.activity_logout_confirm, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static LogoutConfirmBinding bind(View view) {
        int id;

        id = app.res.ViewIds.cancel;
        MaterialButton cancelButton = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        // If the child under cancel is not a MaterialButton, the assignment above throws
        // ClassCastException before this null check is reached.
        if (cancelButton == null) throw nullException(view, id);

        id = app.res.ViewIds.cancelAccount;
        MaterialButton cancelAccountButton = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (cancelAccountButton == null) throw nullException(view, id);

        // The root cast runs last, so a missing button is reported before a root of the wrong type
        // is.
        return new LogoutConfirmBinding(
                (LinearLayout) view, cancelButton, cancelAccountButton);
    }

    private static NullPointerException nullException(View view, int id) {
        String resourceName = view.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override public LinearLayout getRoot() { return rootLayout; }

}
