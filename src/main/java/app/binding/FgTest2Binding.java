/*
 * Inflates or binds the layout that holds a single RecyclerView. inflate builds the tree detached,
 * adds it to the parent when asked, then hands it to bind. bind resolves the RecyclerView by id
 * and wraps it together with the root. A missing child stops binding with a NullPointerException
 * that carries the id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/** View binding for `fg_test2`: a single RecyclerView host. */
public final class FgTest2Binding implements androidx.viewbinding.ViewBinding {

    public final LinearLayout rootLayout;

    public final RecyclerView rvHealthCard;

    public FgTest2Binding(LinearLayout rootLayout, RecyclerView rvHealthCard) {
        this.rootLayout = rootLayout;
        this.rvHealthCard = rvHealthCard;
    }

    public static FgTest2Binding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent while attachToRoot is false lets the inflater build layout params from
        // the parent without attaching. Attaching is done explicitly on the next line, so parent
        // must be non-null when attachToParent is true.
        View root = inflater.inflate(app.res.LayoutIds.fg_test2, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FgTest2Binding bind(View view) {
        int id = app.res.ViewIds.rvHealthCard;
        RecyclerView rvHealthCard = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (rvHealthCard == null) throw nullException(view, id);
        return new FgTest2Binding((LinearLayout) view, rvHealthCard);
    }

    private static NullPointerException nullException(View view, int id) {
        String resourceName = view.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override public LinearLayout getRoot() { return rootLayout; }

}
