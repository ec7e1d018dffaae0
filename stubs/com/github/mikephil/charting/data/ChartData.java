// Stands in for MPAndroidChart's ChartData (library not served): the data sets of a chart and their bounds.
package com.github.mikephil.charting.data;

import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {
    private final List<T> dataSets;

    protected ChartData(List<T> dataSets) {
        this.dataSets = dataSets;
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : dataSets) count += set.getEntries().size();
        return count;
    }

    /**
     * An index outside the data sets throws here; MPAndroidChart logs an error and drops the
     * entry.
     */
    @SuppressWarnings("unchecked")
    public void addEntry(Entry e, int dataSetIndex) {
        ((DataSet<Entry>) dataSets.get(dataSetIndex)).addEntry(e);
    }

    /** {xMin, xMax, yMin, yMax} over every entry; null when there is none. */
    public float[] bounds() {
        float[] b = null;
        for (T set : dataSets) {
            for (Entry e : set.getEntries()) {
                if (b == null) b = new float[]{e.getX(), e.getX(), e.getY(), e.getY()};
                b[0] = Math.min(b[0], e.getX());
                b[1] = Math.max(b[1], e.getX());
                b[2] = Math.min(b[2], e.getY());
                b[3] = Math.max(b[3], e.getY());
            }
        }
        return b;
    }
}
