// Stands in for MPAndroidChart's BubbleData (library not served).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;

public class BubbleData extends ChartData<BubbleDataSet> {
    public BubbleData(BubbleDataSet... sets) {
        super(new ArrayList<>(Arrays.asList(sets)));
    }
}
