// Stands in for MPAndroidChart's DataSet (library not served): the entries of one series and its colours.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {
    private final List<T> entries;
    private final List<Integer> colors = new ArrayList<>();
    private boolean drawValues = true;

    /** The list is kept, not copied: entries added later go into it. No legend is drawn, so the label is not kept. */
    public DataSet(List<T> entries, String label) {
        this.entries = entries;
        colors.add(0xFF8CEAFF);
    }

    public List<T> getEntries() {
        return entries;
    }

    public void addEntry(T e) {
        entries.add(e);
    }

    public int getColor() {
        return colors.get(0);
    }

    /** Colours repeat over the entries. */
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    public void setColors(int... values) {
        colors.clear();
        for (int c : values) colors.add(c);
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }
}
