// Stands in for MPAndroidChart's BubbleChart (library not served): draws each entry as a filled
// circle whose area follows its size.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.BubbleDataSet;
import com.github.mikephil.charting.data.BubbleEntry;
import java.util.List;

public class BubbleChart extends Chart<BubbleData> {

    public BubbleChart(Context context) {
        super(context);
    }

    public BubbleChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas, BubbleData data) {
        // Uses the largest size across all sets, whereas MPAndroidChart scales each set by its own
        // largest size.
        float maxSize = 0f;
        for (BubbleDataSet set : data.getDataSets()) {
            for (BubbleEntry e : set.getEntries()) maxSize = Math.max(maxSize, e.getSize());
        }
        if (maxSize <= 0f) return;
        // 最大的泡泡半径取内容区短边的 1/10
        float maxRadius = Math.min(content.width(), content.height()) / 10f;
        paint.setStyle(Paint.Style.FILL);
        for (BubbleDataSet set : data.getDataSets()) {
            List<BubbleEntry> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                BubbleEntry e = entries.get(i);
                float radius = (float) Math.sqrt(e.getSize() / maxSize) * maxRadius;
                float x = pixelX(e.getX());
                if (x + radius < content.left || x - radius > content.right) continue;
                float y = pixelY(e.getY());
                // Picks the colour by entry index, whereas MPAndroidChart picks it by the entry's
                // x value cast to int.
                paint.setColor(set.getColor(i));
                canvas.drawCircle(x, y, radius, paint);
                if (set.isDrawValuesEnabled()) {
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setTextSize(dp(9));
                    canvas.drawText(String.valueOf(e.getSize()), x, y, paint);
                }
            }
        }
    }
}
