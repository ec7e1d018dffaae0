/*
 * Binds the heart setting layout, whose only required child is an included app bar under a
 * LinearLayout root. inflate builds and optionally attaches the tree, and bind finds the app bar
 * view and delegates to AppBarBinding.bind for its contents.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.LayoutIds;
import app.res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * ViewBinding for R.layout.fragment_heart_set
 */
public final class FragmentHeartSetBinding implements ViewBinding {

    public final LinearLayout root;

    public final AppBarBinding appBar;

    public FragmentHeartSetBinding(LinearLayout root, AppBarBinding appBar) {
        this.root = root;
        this.appBar = appBar;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentHeartSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachParent) {
        // Inflated without attaching, and added to parent only when attachParent is true.
        View root = inflater.inflate(
                LayoutIds.fragment_heart_set,
                parent, false);
        if (attachParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHeartSetBinding bind(@NonNull View root) {
        // Set before the single lookup so that the failure path can name it.
        int id;
        missingId: {
        id = ViewIds.appBar;
        View appBarView = ViewBindings.findChildViewById(root, id);
        if (appBarView == null) break missingId;

        // Runs only once the app bar view exists, so its absence is reported here rather than
        // inside AppBarBinding.
        AppBarBinding appBar = AppBarBinding.bind(appBarView);

        return new FragmentHeartSetBinding((LinearLayout) root, appBar);
        }
        // If the app bar is missing, the message names ViewIds.appBar's resource.
        String missing = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missing));
    }
}
