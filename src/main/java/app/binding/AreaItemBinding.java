/*
 * Wraps an already inflated row view. bind looks up the two text children by resource id and stops
 * with a NullPointerException naming the first id it cannot find. It then returns a holder whose
 * fields point straight at those views. Because the root view is also passed as areaLayout,
 * rootLayout and areaLayout always refer to the same LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** View binding for an area row (code and name); the root doubles as the row layout. */
public final class AreaItemBinding implements androidx.viewbinding.ViewBinding {

    public final LinearLayout rootLayout;

    public final TextView areaCodeText;
    public final LinearLayout areaLayout;
    public final TextView areaNameText;

    public AreaItemBinding(
            LinearLayout rootLayout, TextView areaCodeText,
            LinearLayout areaLayout, TextView areaNameText) {
        this.rootLayout = rootLayout;
        this.areaCodeText = areaCodeText;
        this.areaLayout = areaLayout;
        this.areaNameText = areaNameText;
    }

    public static AreaItemBinding bind(View view) {
        int id;

        id = app.res.ViewIds.areaCode;
        TextView areaCodeText = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (areaCodeText == null) throw nullException(view, id);
        // The cast runs only after areaCode is found. A missing areaCode therefore shows up as a
        // NullPointerException even when the root is not a LinearLayout. Otherwise a root of the
        // wrong type throws ClassCastException here.
        LinearLayout areaLayout = (LinearLayout) view;

        id = app.res.ViewIds.areaName;
        TextView areaNameText = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (areaNameText == null) throw nullException(view, id);

        return new AreaItemBinding(areaLayout, areaCodeText, areaLayout, areaNameText);
    }

    private static NullPointerException nullException(View view, int id) {
        String resourceName = view.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override public LinearLayout getRoot() { return rootLayout; }

}
