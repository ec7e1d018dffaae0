// Stands in for MPAndroidChart's LineData (library not served).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;

public class LineData extends ChartData<LineDataSet> {
    public LineData(LineDataSet... sets) {
        super(new ArrayList<>(Arrays.asList(sets)));
    }
}
