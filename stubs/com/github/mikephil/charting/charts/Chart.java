// Stands in for MPAndroidChart's Chart base view (library not served): holds the data, the axis
// bounds and the visible x window, and maps values into the content area for the subclasses to draw.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;

public abstract class Chart<T extends ChartData<?>> extends View {
    private T data;
    /**
     * Neither description nor legend is ever drawn here, whereas MPAndroidChart draws both while
     * they are enabled.
     */
    private final ComponentBase description = new ComponentBase();
    private final ComponentBase legend = new ComponentBase();
    /**
     * No axis is drawn, and only axisLeft's fixed bounds are read; MPAndroidChart draws axis
     * lines, labels and grid lines.
     */
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private String noDataText = "No chart data available.";
    private float minOffset = 15f;
    /**
     * Starts on here; MPAndroidChart's line and bubble charts leave the grid background off until
     * it is enabled.
     */
    private boolean drawGridBackground = true;
    /**
     * Only stored: no touch is handled here, while MPAndroidChart drags, zooms and highlights on
     * touch by default.
     */
    private boolean touchEnabled = true;
    private boolean scaleYEnabled = true;
    /** Width of the visible x window; 0 = every entry. */
    private float visibleXRange = 0f;
    private float viewLeftX = Float.NaN;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF content = new RectF();
    protected float xMin, xMax, yMin, yMax;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /** The data changed: redraw with the new bounds. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public ComponentBase getDescription() {
        return description;
    }

    public ComponentBase getLegend() {
        return legend;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    /** In dp. */
    public float getMinOffset() {
        return minOffset;
    }

    public void setMinOffset(float offset) {
        minOffset = offset;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    /**
     * minXRange is ignored here; MPAndroidChart uses it to cap how far the user can zoom in.
     */
    public void setVisibleXRange(float minXRange, float maxXRange) {
        visibleXRange = maxXRange;
        invalidate();
    }

    /** Puts the left edge of the visible window at [x]. */
    public void moveViewToX(float x) {
        viewLeftX = x;
        invalidate();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected float pixelX(float x) {
        return content.left + (xMax == xMin ? 0.5f : (x - xMin) / (xMax - xMin)) * content.width();
    }

    protected float pixelY(float y) {
        return content.bottom - (yMax == yMin ? 0.5f : (y - yMin) / (yMax - yMin)) * content.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float[] b = data == null ? null : data.bounds();
        if (b == null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.GRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(dp(12));
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float offset = dp(minOffset);
        content.set(offset, offset, getWidth() - offset, getHeight() - offset);
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        xMin = b[0];
        xMax = b[1];
        if (visibleXRange > 0) {
            // 窗口不越过最后一个数据
            float left = Float.isNaN(viewLeftX) ? b[0] : Math.min(viewLeftX, b[1] - visibleXRange);
            xMin = Math.max(b[0], left);
            xMax = xMin + visibleXRange;
        }
        yMin = Float.isNaN(axisLeft.getAxisMinimum()) ? b[2] : axisLeft.getAxisMinimum();
        yMax = Float.isNaN(axisLeft.getAxisMaximum()) ? b[3] : axisLeft.getAxisMaximum();
        canvas.save();
        canvas.clipRect(content);
        drawData(canvas, data);
        canvas.restore();
    }

    protected abstract void drawData(Canvas canvas, T data);
}
