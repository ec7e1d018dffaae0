/*
 * Holds direct references to the views of the sport screen so callers reach them as fields instead
 * of repeated lookups. The inflate overloads build the tree from LayoutIds.activity_dou_dou_sport
 * and hand the root to bind. bind finds each child by its ViewIds entry in a fixed order and
 * passes them all to the constructor. The appBar child is wrapped in its own AppBarBinding rather
 * than stored as a plain view. If any lookup returns null, bind throws a NullPointerException
 * naming the first missing resource, so bind never returns a partly filled binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

import com.github.mikephil.charting.charts.BubbleChart;

public final class ActivityDouDouSportBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the view it receives to ConstraintLayout, so a layout
   * whose top-level element has another type fails with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Binding for the included app bar, built by AppBarBinding.bind from the view at ViewIds.appBar;
   * that layout's own children are reached through this object.
   */
  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final TextView bottomTip1;

  @NonNull
  public final TextView bottomTip2;

  /**
   * Chart from the MPAndroidChart library. The generic lookup result is cast to BubbleChart on
   * assignment, so the view at ViewIds.chart must be that class or a subclass.
   */
  @NonNull
  public final BubbleChart chart;

  @NonNull
  public final ImageView closeVolume;

  @NonNull
  public final TextView continueSport;

  @NonNull
  public final TextView deviceConnect;

  @NonNull
  public final ImageView deviceIcon;

  @NonNull
  public final ConstraintLayout deviceLayout;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TextView deviceUnconnect;

  @NonNull
  public final ImageView downVolume;

  @NonNull
  public final TextView pauseSport;

  @NonNull
  public final TextView reTime;

  @NonNull
  public final TextView start;

  @NonNull
  public final TextView stopSport;

  @NonNull
  public final LinearLayout timeInfoLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView upVolume;

  @NonNull
  public final LinearLayout volumeLayout;

  public ActivityDouDouSportBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarBinding appBar, @NonNull TextView bottomTip1, @NonNull TextView bottomTip2,
      @NonNull BubbleChart chart, @NonNull ImageView closeVolume, @NonNull TextView continueSport,
      @NonNull TextView deviceConnect, @NonNull ImageView deviceIcon,
      @NonNull ConstraintLayout deviceLayout, @NonNull TextView deviceName,
      @NonNull TextView deviceUnconnect, @NonNull ImageView downVolume,
      @NonNull TextView pauseSport, @NonNull TextView reTime, @NonNull TextView start,
      @NonNull TextView stopSport, @NonNull LinearLayout timeInfoLayout, @NonNull TextView title,
      @NonNull ImageView upVolume, @NonNull LinearLayout volumeLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.bottomTip1 = bottomTip1;
    this.bottomTip2 = bottomTip2;
    this.chart = chart;
    this.closeVolume = closeVolume;
    this.continueSport = continueSport;
    this.deviceConnect = deviceConnect;
    this.deviceIcon = deviceIcon;
    this.deviceLayout = deviceLayout;
    this.deviceName = deviceName;
    this.deviceUnconnect = deviceUnconnect;
    this.downVolume = downVolume;
    this.pauseSport = pauseSport;
    this.reTime = reTime;
    this.start = start;
    this.stopSport = stopSport;
    this.timeInfoLayout = timeInfoLayout;
    this.title = title;
    this.upVolume = upVolume;
    this.volumeLayout = volumeLayout;
  }

  /**
   * Satisfies ViewBinding by returning the same root that inflate or bind received.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is neither attached to a container nor given
   * layout params from one.
   */
  @NonNull
  public static ActivityDouDouSportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets attachToRoot false, so it returns this layout's own root rather than
   * the parent, and that root is what bind needs. The root is then attached by hand when asked;
   * attachToParent true with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static ActivityDouDouSportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.activity_dou_dou_sport, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every required child of rootView, which must be the top-level view of this layout,
   * and builds the binding from them.
   */
  @NonNull
  public static ActivityDouDouSportBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. Because it is set before each search, after a break
    // it still names the view that was not found.
    int id;
    // Labelled block: any null lookup breaks out to the error path below and skips the
    // constructor. The return at its end is reached only when all twenty lookups succeed.
    missingId: {
      id = ViewIds.appBar;
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // The app bar's own views are resolved here, before the remaining lookups of this layout
      // run.
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

      id = ViewIds.bottomTip1;
      TextView bottomTip1 = ViewBindings.findChildViewById(rootView, id);
      if (bottomTip1 == null) {
        break missingId;
      }

      id = ViewIds.bottomTip2;
      TextView bottomTip2 = ViewBindings.findChildViewById(rootView, id);
      if (bottomTip2 == null) {
        break missingId;
      }

      id = ViewIds.chart;
      BubbleChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = ViewIds.closeVolume;
      ImageView closeVolume = ViewBindings.findChildViewById(rootView, id);
      if (closeVolume == null) {
        break missingId;
      }

      id = ViewIds.continueSport;
      TextView continueSport = ViewBindings.findChildViewById(rootView, id);
      if (continueSport == null) {
        break missingId;
      }

      id = ViewIds.deviceConnect;
      TextView deviceConnect = ViewBindings.findChildViewById(rootView, id);
      if (deviceConnect == null) {
        break missingId;
      }

      id = ViewIds.deviceIcon;
      ImageView deviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceIcon == null) {
        break missingId;
      }

      id = ViewIds.deviceLayout;
      ConstraintLayout deviceLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceLayout == null) {
        break missingId;
      }

      id = ViewIds.deviceName;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = ViewIds.deviceUnconnect;
      TextView deviceUnconnect = ViewBindings.findChildViewById(rootView, id);
      if (deviceUnconnect == null) {
        break missingId;
      }

      id = ViewIds.downVolume;
      ImageView downVolume = ViewBindings.findChildViewById(rootView, id);
      if (downVolume == null) {
        break missingId;
      }

      id = ViewIds.pauseSport;
      TextView pauseSport = ViewBindings.findChildViewById(rootView, id);
      if (pauseSport == null) {
        break missingId;
      }

      id = ViewIds.reTime;
      TextView reTime = ViewBindings.findChildViewById(rootView, id);
      if (reTime == null) {
        break missingId;
      }

      id = ViewIds.start;
      TextView start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = ViewIds.stopSport;
      TextView stopSport = ViewBindings.findChildViewById(rootView, id);
      if (stopSport == null) {
        break missingId;
      }

      id = ViewIds.timeInfoLayout;
      LinearLayout timeInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeInfoLayout == null) {
        break missingId;
      }

      id = ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.upVolume;
      ImageView upVolume = ViewBindings.findChildViewById(rootView, id);
      if (upVolume == null) {
        break missingId;
      }

      id = ViewIds.volumeLayout;
      LinearLayout volumeLayout = ViewBindings.findChildViewById(rootView, id);
      if (volumeLayout == null) {
        break missingId;
      }

      // rootView is cast only after every child has been found, so a wrong root type shows up as
      // ClassCastException only once all ids have resolved.
      return new ActivityDouDouSportBinding((ConstraintLayout) rootView, binding_appBar, bottomTip1, bottomTip2, chart, closeVolume, continueSport, deviceConnect, deviceIcon, deviceLayout, deviceName, deviceUnconnect, downVolume, pauseSport, reTime, start, stopSport, timeInfoLayout, title, upVolume, volumeLayout);
    }
    // Turns the numeric id into its resource name for the message. For example, if the chart is
    // absent, id still equals ViewIds.chart and the message names that entry, and later views are
    // never searched. getResourceName throws Resources.NotFoundException for an id the resources
    // do not know. This String may share its name with the label because Java keeps labels in a
    // separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
