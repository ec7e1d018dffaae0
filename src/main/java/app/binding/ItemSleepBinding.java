/*
 * Binds a sleep list item view whose root is a ConstraintLayout holding a date, the latest value,
 * a custom sleep bar and a title. Only bind is offered, so the caller supplies an already inflated
 * view. The root is reused as both root and container.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obmenex.bbg.view.NewSleepBar;

import app.res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemSleepBinding implements ViewBinding {

    public final ConstraintLayout root;

    public final TextView date;
    /**
     * The same object as root; no separate view is looked up for it.
     */
    public final ConstraintLayout container;
    public final TextView latestData;
    public final NewSleepBar sleepBar;
    public final TextView title;

    public ItemSleepBinding(ConstraintLayout root, TextView date, ConstraintLayout container, TextView latestData, NewSleepBar sleepBar, TextView title) {
        this.root = root;
        this.date = date;
        this.container = container;
        this.latestData = latestData;
        this.sleepBar = sleepBar;
        this.title = title;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemSleepBinding bind(@NonNull View root) {
        // Holds the id being looked up for the error message.
        int id;
        missingId: {
        id = ViewIds.date;
        TextView date = ViewBindings.findChildViewById(root, id);
        if (date == null) break missingId;

        // The container is the root itself, so it is cast rather than searched for. If date is
        // missing, that error is raised first; otherwise a root that is not a ConstraintLayout
        // throws ClassCastException here.
        ConstraintLayout container = (ConstraintLayout) root;

        id = ViewIds.latestData;
        TextView latestData = ViewBindings.findChildViewById(root, id);
        if (latestData == null) break missingId;

        id = ViewIds.sleepBar;
        NewSleepBar sleepBar = ViewBindings.findChildViewById(root, id);
        if (sleepBar == null) break missingId;

        id = ViewIds.title;
        TextView title = ViewBindings.findChildViewById(root, id);
        if (title == null) break missingId;

        // container is passed for both root and container, so the two fields refer to one view.
        return new ItemSleepBinding(container, date, container, latestData, sleepBar, title);
        }
        // If sleepBar is missing, the message names sleepBar's resource id.
        String missing = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missing));
    }
}
