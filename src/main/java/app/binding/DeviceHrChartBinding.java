/*
 * Wraps an already inflated heart-rate chart view that has a ConstraintLayout root. bind looks up
 * the date, chart, latest-data and title children by id and passes them to the constructor,
 * throwing a NullPointerException that names the first missing id. There is no inflate method, so
 * the caller must supply the root view.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.ViewIds;
import com.github.mikephil.charting.charts.LineChart;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DeviceHrChartBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView dateText;

  /**
   * Refers to the same object as rootView, since bind fills both from the root.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LineChart hrChart;

  @NonNull
  public final TextView latestDataText;

  @NonNull
  public final TextView titleText;

  public DeviceHrChartBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dateText,
      @NonNull ConstraintLayout contentLayout, @NonNull LineChart hrChart,
      @NonNull TextView latestDataText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.dateText = dateText;
    this.contentLayout = contentLayout;
    this.hrChart = hrChart;
    this.latestDataText = latestDataText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceHrChartBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.date;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      // Taken from the root itself by a cast rather than a lookup, so this step can never reach
      // the missing-id path. It sits between the date and chart lookups but leaves id unchanged.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = ViewIds.hrChart;
      LineChart hrChart = ViewBindings.findChildViewById(rootView, id);
      if (hrChart == null) {
        break missingId;
      }

      id = ViewIds.latestData;
      TextView latestDataText = ViewBindings.findChildViewById(rootView, id);
      if (latestDataText == null) {
        break missingId;
      }

      id = ViewIds.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new DeviceHrChartBinding((ConstraintLayout) rootView, dateText, contentLayout, hrChart,
          latestDataText, titleText);
    }
    // id still holds the value from the lookup that failed. For example, it is ViewIds.hrChart if
    // the chart is absent while the date was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
