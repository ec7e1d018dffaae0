/*
 * Binds the device-list dialog layout: a close image, a PageStateLayout, a RecyclerView of devices
 * and a title, under a ConstraintLayout root. inflate produces the view tree from
 * LayoutIds.dialog_fragment_doudou_list and passes it to bind, which resolves the four children in
 * order and fails at the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obmenex.bbg.view.PageStateLayout;

import app.res.LayoutIds;
import app.res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * ViewBinding for R.layout.dialog_fragment_doudou_list
 */
public final class DialogFragmentDoudouListBinding implements ViewBinding {

    public final ConstraintLayout root;

    /**
     * Bound from ViewIds.close as an ImageView, so the layout's close view must be an ImageView
     * here.
     */
    public final ImageView closeButton;
    /**
     * A custom view type from the app; bind only locates it and does not configure it.
     */
    public final PageStateLayout pageStateLayout;
    public final RecyclerView rvHwDevice;
    public final TextView title;

    public DialogFragmentDoudouListBinding(ConstraintLayout root, ImageView closeButton, PageStateLayout pageStateLayout, RecyclerView rvHwDevice, TextView title) {
        this.root = root;
        this.closeButton = closeButton;
        this.pageStateLayout = pageStateLayout;
        this.rvHwDevice = rvHwDevice;
        this.title = title;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static DialogFragmentDoudouListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachParent) {
        // Inflate detached and attach afterwards only if asked, so the same bind path serves both
        // attached and detached use.
        View root = inflater.inflate(
                LayoutIds.dialog_fragment_doudou_list,
                parent, false);
        // A null parent with attachParent true throws NullPointerException here.
        if (attachParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFragmentDoudouListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }


    @NonNull
    public static DialogFragmentDoudouListBinding bind(@NonNull View root) {
        // Records the id being resolved, so the failure path can name it after the labelled block
        // exits.
        int id;
        // A break from any null check skips the constructor and falls to the lines after the
        // block.
        missingId: {
        id = ViewIds.close;
        ImageView closeButton = ViewBindings.findChildViewById(root, id);
        if (closeButton == null) break missingId;

        id = ViewIds.pageStateLayout;
        PageStateLayout pageStateLayout = ViewBindings.findChildViewById(root, id);
        if (pageStateLayout == null) break missingId;

        id = ViewIds.rvHwDevice;
        RecyclerView rvHwDevice = ViewBindings.findChildViewById(root, id);
        if (rvHwDevice == null) break missingId;

        id = ViewIds.title;
        TextView title = ViewBindings.findChildViewById(root, id);
        if (title == null) break missingId;

        // Every lookup succeeded. The root must be a ConstraintLayout for this cast to pass.
        return new DialogFragmentDoudouListBinding((ConstraintLayout) root, closeButton, pageStateLayout, rvHwDevice, title);
        }
        // If, say, rvHwDevice is missing, id still equals ViewIds.rvHwDevice and its resource name
        // is appended to the message.
        String missing = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missing));
    }
}
