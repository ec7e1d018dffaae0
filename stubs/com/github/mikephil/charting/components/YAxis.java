// Stands in for MPAndroidChart's YAxis (library not served): optional fixed bounds of the y range.
package com.github.mikephil.charting.components;

public class YAxis extends ComponentBase {
    /**
     * An unset bound reads as NaN here; MPAndroidChart returns the range it computed from the
     * data.
     */
    private float axisMinimum = Float.NaN;
    private float axisMaximum = Float.NaN;

    /** NaN = taken from the data. */
    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }
}
