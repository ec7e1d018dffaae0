/*
 * Binds a blood-oxygen chart list item whose ConstraintLayout root holds a date, the latest value,
 * a custom histogram chart and a title. bind is the only entry point and takes an already inflated
 * view. It resolves four children and reuses the root as the container.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obmenex.bbg.view.Spo2Histogram;

import app.res.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemSpo2HistogramBinding implements ViewBinding {

    public final ConstraintLayout root;

    public final TextView date;
    /**
     * Refers to the root view itself, not to a separate child.
     */
    public final ConstraintLayout container;
    public final TextView latestData;
    public final Spo2Histogram spo2hChart;
    public final TextView title;

    public ItemSpo2HistogramBinding(ConstraintLayout root, TextView date, ConstraintLayout container, TextView latestData, Spo2Histogram spo2hChart, TextView title) {
        this.root = root;
        this.date = date;
        this.container = container;
        this.latestData = latestData;
        this.spo2hChart = spo2hChart;
        this.title = title;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemSpo2HistogramBinding bind(@NonNull View root) {
        // Records the current lookup's id so that the thrown message can name it.
        int id;
        missingId: {
        id = ViewIds.date;
        TextView date = ViewBindings.findChildViewById(root, id);
        if (date == null) break missingId;

        // Cast rather than looked up because the container is the root. The cast runs after the
        // date check, so a missing date is reported before a wrong root type.
        ConstraintLayout container = (ConstraintLayout) root;

        id = ViewIds.latestData;
        TextView latestData = ViewBindings.findChildViewById(root, id);
        if (latestData == null) break missingId;

        // Bound as the custom Spo2Histogram type, found under ViewIds.spo2hChart.
        id = ViewIds.spo2hChart;
        Spo2Histogram spo2hChart = ViewBindings.findChildViewById(root, id);
        if (spo2hChart == null) break missingId;

        id = ViewIds.title;
        TextView title = ViewBindings.findChildViewById(root, id);
        if (title == null) break missingId;

        // The root goes into both the root and container fields.
        return new ItemSpo2HistogramBinding(container, date, container, latestData, spo2hChart, title);
        }
        // For example, a missing title leaves id equal to ViewIds.title, which is named in the
        // message.
        String missing = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missing));
    }
}
