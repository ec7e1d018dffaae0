/*
 * Binds the half-screen scan layout: a scan image, an empty-list tip, a RecyclerView of results, a
 * scan action label and a title under a ConstraintLayout root. There is a single inflate overload
 * that takes a parent and an attach flag, and it feeds the inflated tree to bind. bind resolves
 * five children in order and throws on the first one that is missing.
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

import app.res.LayoutIds;
import app.res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * ViewBinding for R.layout.fragment_half_scan
 */
public final class FragmentHalfScanBinding implements ViewBinding {

    public final ConstraintLayout root;

    /**
     * Resolved from ViewIds.imgScan, so an error for this view names imgScan.
     */
    public final ImageView scanImage;
    public final TextView noDataTip;
    public final RecyclerView rvScanResult;
    public final TextView scanAction;
    public final TextView title;

    public FragmentHalfScanBinding(ConstraintLayout root, ImageView scanImage, TextView noDataTip, RecyclerView rvScanResult, TextView scanAction, TextView title) {
        this.root = root;
        this.scanImage = scanImage;
        this.noDataTip = noDataTip;
        this.rvScanResult = rvScanResult;
        this.scanAction = scanAction;
        this.title = title;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentHalfScanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachParent) {
        // The layout root is inflated detached so that bind gets it rather than the parent.
        View root = inflater.inflate(
                LayoutIds.fragment_half_scan,
                parent, false);
        // Attaching requires a non-null parent. No overload without a parent exists here, so
        // callers pass null explicitly when they do not attach.
        if (attachParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHalfScanBinding bind(@NonNull View root) {
        // Tracks the id being looked up for use in the exception message.
        int id;
        missingId: {
        id = ViewIds.imgScan;
        ImageView scanImage = ViewBindings.findChildViewById(root, id);
        if (scanImage == null) break missingId;

        id = ViewIds.noDataTip;
        TextView noDataTip = ViewBindings.findChildViewById(root, id);
        if (noDataTip == null) break missingId;

        id = ViewIds.rvScanResult;
        RecyclerView rvScanResult = ViewBindings.findChildViewById(root, id);
        if (rvScanResult == null) break missingId;

        id = ViewIds.scanAction;
        TextView scanAction = ViewBindings.findChildViewById(root, id);
        if (scanAction == null) break missingId;

        id = ViewIds.title;
        TextView title = ViewBindings.findChildViewById(root, id);
        if (title == null) break missingId;

        // Reached only after all five lookups succeed. The root must be a ConstraintLayout.
        return new FragmentHalfScanBinding((ConstraintLayout) root, scanImage, noDataTip, rvScanResult, scanAction, title);
        }
        // Example: if noDataTip is absent, id is ViewIds.noDataTip and the message carries that
        // id's resource name.
        String missing = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missing));
    }
}
