// Stands in for MPAndroidChart's LineDataSet (library not served): line, circle and fill settings.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import java.util.ArrayList;
import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    private float lineWidth = 1f;
    private boolean drawCircles = true;
    private boolean drawCircleHole = true;
    private float circleRadius = 4f;
    private final List<Integer> circleColors = new ArrayList<>();
    private int highLightColor = Color.rgb(255, 187, 115);
    private Drawable fillDrawable;
    private boolean drawFilled = false;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
        circleColors.add(0xFF8CEAFF);
    }

    /** In dp. */
    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * Kept as given, in dp; MPAndroidChart clamps the width to 0..10 and stores it in pixels.
     */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public boolean isDrawCircleHoleEnabled() {
        return drawCircleHole;
    }

    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    /** In dp. */
    public float getCircleRadius() {
        return circleRadius;
    }

    /**
     * Any radius is kept here; MPAndroidChart ignores a radius below 1 and logs an error.
     */
    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public void setCircleColors(List<Integer> colors) {
        circleColors.clear();
        circleColors.addAll(colors);
    }

    public int getCircleColor(int index) {
        return circleColors.get(index % circleColors.size());
    }

    public int getCircleColorCount() {
        return circleColors.size();
    }

    public int getHighLightColor() {
        return highLightColor;
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    public Drawable getFillDrawable() {
        return fillDrawable;
    }

    public void setFillDrawable(Drawable drawable) {
        fillDrawable = drawable;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }
}
