/*
 * Binds the pre-login screen. inflate creates the tree and calls bind, which finds seven children
 * by id and stops at the first missing one with a NullPointerException naming its resource. bind
 * then casts the root to LinearLayout. The one-argument inflate uses no parent and never attaches.
 * Fields are declared in a different order from the constructor parameters, but bind passes
 * arguments in parameter order, so each field receives its matching view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;

/** View binding for `activity_login_pre`; a missing view throws at bind time. */
public final class LoginPreBinding implements androidx.viewbinding.ViewBinding {

    public final LinearLayout rootLayout;

    /**
     * This field list is ordered differently from the constructor parameters, so when constructing
     * directly, follow the parameter list, not this one.
     */
    public final TextView appSloganText;
    public final ImageView agreeCheckImage;
    public final FlexboxLayout agreeCheckLayout;
    public final TextView privacyPolicyText;
    public final MaterialButton phoneLoginButton;
    public final MaterialButton weChatLoginButton;
    public final TextView userProtcolText;

    /**
     * All seven child arguments are positional, and several share a type: two MaterialButtons and
     * three TextViews. Swapping same-typed arguments compiles and silently misassigns fields.
     */
    public LoginPreBinding(
            LinearLayout rootLayout,
            ImageView agreeCheckImage,
            FlexboxLayout agreeCheckLayout,
            TextView appSloganText,
            MaterialButton phoneLoginButton,
            TextView privacyPolicyText,
            TextView userProtcolText,
            MaterialButton weChatLoginButton) {
        this.rootLayout = rootLayout;
        this.agreeCheckImage = agreeCheckImage;
        this.agreeCheckLayout = agreeCheckLayout;
        this.appSloganText = appSloganText;
        this.phoneLoginButton = phoneLoginButton;
        this.privacyPolicyText = privacyPolicyText;
        this.userProtcolText = userProtcolText;
        this.weChatLoginButton = weChatLoginButton;
    }

    public static LoginPreBinding inflate(LayoutInflater inflater) {
        // With a null parent and no attaching, the root's own layout params from the XML are
        // dropped, so the caller is left to place and size the root.
        return inflate(inflater, null, false);
    }

    public static LoginPreBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(app.res.LayoutIds.activity_login_pre, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Lookups run in this order, so if both agreeCheck and weChatLogin are missing, only
     * agreeCheck is reported.
     */
    public static LoginPreBinding bind(View view) {
        int id;
        id = app.res.ViewIds.agreeCheck;
        ImageView agreeCheckImage = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (agreeCheckImage == null) throw nullException(view, id);

        id = app.res.ViewIds.agreeCheckLayout;
        FlexboxLayout agreeCheckLayout = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (agreeCheckLayout == null) throw nullException(view, id);

        id = app.res.ViewIds.appSlogan;
        TextView appSloganText = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (appSloganText == null) throw nullException(view, id);

        id = app.res.ViewIds.phoneLogin;
        MaterialButton phoneLoginButton = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (phoneLoginButton == null) throw nullException(view, id);

        id = app.res.ViewIds.privacyPolicy;
        TextView privacyPolicyText = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (privacyPolicyText == null) throw nullException(view, id);

        id = app.res.ViewIds.userProtcol;
        TextView userProtcolText = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (userProtcolText == null) throw nullException(view, id);

        id = app.res.ViewIds.weChatLogin;
        MaterialButton weChatLoginButton = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (weChatLoginButton == null) throw nullException(view, id);

        // The cast happens after all seven lookups. A root of the wrong type therefore throws
        // ClassCastException only once every child was found.
        return new LoginPreBinding(
                (LinearLayout) view,
                agreeCheckImage, agreeCheckLayout, appSloganText, phoneLoginButton,
                privacyPolicyText, userProtcolText, weChatLoginButton);
    }

    /**
     * Builds the exception without throwing it, so each call site reads as a throw.
     * getResourceName itself throws Resources.NotFoundException if the id is unknown.
     */
    private static NullPointerException nullException(View view, int id) {
        String resourceName = view.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override public LinearLayout getRoot() { return rootLayout; }

}
