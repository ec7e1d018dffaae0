/*
 * Draws a 24-slot hourly SpO2 bar chart with a dashed threshold line, scaling each hour's average
 * over a 70 to 100 band. setSpo2List builds exactly 24 slots from the caller's readings, filling
 * empty hours with zero placeholders, and then requests a redraw. onDraw first measures a sample
 * time label into textBounds, and getBarHeight reads that to reserve space below the bars. It then
 * draws the bars and the threshold line. Bar colour comes from getSpo2hPaint's 95/90/80
 * thresholds.
 */
package com.obmenex.bbg.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.res.ColorRes
import app.res.ThemeColors
import com.app.tools.AndroidUtils
import com.app.tools.ResourceUtils
import com.app.tools.dpToPixel
import com.app.tools.DateUtils.getHourOfDay
import com.obmenex.bbg.entity.HcSpo2h
import java.util.Calendar

class Spo2Histogram @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {
    /**
     * Span of SpO2 points above the 70 floor that maps to the full bar height.
     */
    private val spo2hTopAreaRange = 30.0
    private val drawTextSize = dpToPixel(10f)
    private val barRectF = RectF()
    /**
     * Each side of a bar is inset by this fraction of getBarWidth; with viewWidth 480 the block is
     * 20, so bar 0 runs from 4.712 to 15.288.
     */
    private val intervalScale = 0.38f
    private val nightBgColor = Color.parseColor("#FFCBDCF8")
    private val dayBgColor = Color.parseColor("#FFEBEDF2")
    private val normalColor = Color.parseColor("#FF4DBE85")
    private val abnormalColor = Color.parseColor("#FFF15223")

    private var viewWidth = 0f
    private var viewHeight = 0f
    private val spo2hList = ArrayList<HcSpo2h>()
    private val textBounds = Rect()

    private var spo2hWarn = 0.0

    private val nightBgPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = nightBgColor
    }
    private val dayBgPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = dayBgColor
    }
    private val normalPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = normalColor
    }
    private val abnormalPaint1 = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = AndroidUtils.getColor(ThemeColors.label_warning)
    }
    private val abnormalPaint2 = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = AndroidUtils.getColor(ThemeColors.label_warning2)
    }
    private val abnormalPaint3 = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = abnormalColor
    }
    private val textPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        strokeWidth = dpToPixel(1f)
        textSize = drawTextSize
        textAlign = Paint.Align.LEFT
        color = ResourceUtils.getThemeColor(context, ColorRes.text_4)
    }
    private val linePaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        strokeWidth = 1f
        color = ResourceUtils.getThemeColor(context, ColorRes.text_4)
        pathEffect = DashPathEffect(floatArrayOf(dpToPixel(2f), dpToPixel(2f)), 0f)
    }

    /**
     * Draws a full-height track per hour, using the night paint for slots 0 to 6 and the day paint
     * after, then the value bar on top. Slots with recordTime 0 or an average below 70 keep only
     * the track.
     */
    private fun drawBar(canvas: Canvas) {
        for (i in 0 until 24) {
            barRectF.run {
                top = 0f
                bottom = getBarHeight()
                left = i * getBlockWidth() + getBarWidth() * intervalScale
                right = (i + 1) * getBlockWidth() - getBarWidth() * intervalScale
            }
            val round = (barRectF.right - barRectF.left) / 2
            canvas.drawRoundRect(
                barRectF,
                round,
                round,
                if (i > 6) {
                    dayBgPaint
                } else {
                    nightBgPaint
                },
            )
            if (spo2hList[i].recordTime == 0L || spo2hList[i].avgValue  < 70) continue
            barRectF.top = (getBarHeight() - getBarHeight() * (spo2hList[i].avgValue -70).coerceAtLeast(0.0) / spo2hTopAreaRange).toFloat()
            barRectF.bottom = getBarHeight()
            canvas.drawRoundRect(
                barRectF,
                round,
                round,
                getSpo2hPaint(spo2hList[i]),
            )
        }
    }
    /**
     * Returns at once on an empty list because the loop reads all 24 indices, which setSpo2List
     * always supplies. For an average of 85, y is 15. That is under 20, so a track is drawn to
     * 20/30 of the height, and the bar top sits at half the bar height. A placeholder gives y of
     * -70, which draws the track and skips the bar.
     */
    private fun drawBarV2(canvas: Canvas) {
        if (spo2hList.isEmpty()) return
        for (i in 0 until 24) {
            var y = spo2hList[i].avgValue  -70
            barRectF.run {
                bottom = getBarHeight()
                left = i * getBlockWidth() + getBarWidth() * intervalScale
                right = (i + 1) * getBlockWidth() - getBarWidth() * intervalScale
            }
            if (y < 20) { // background track up to the 20-point mark
                barRectF.run {
                    top = getBarHeight() - getBarHeight() * 20 / 30
                }
                // A radius far above half the bar width makes both ends fully rounded.
                val round = 9999f
                canvas.drawRoundRect(
                    barRectF,
                    round,
                    round,
                    dayBgPaint,
                )
            }
            if (y <= 0)  continue
            barRectF.top = (getBarHeight() - getBarHeight() * y/ 30).toFloat()
            val round = 9999f
            canvas.drawRoundRect(
                barRectF,
                round,
                round,
                getSpo2hPaint(spo2hList[i]),
            )
        }
    }

    /**
     * Fills textBounds, which getBarHeight uses, so onDraw calls this before any bar geometry is
     * computed.
     */
    private fun drawText(canvas: Canvas) {
        textPaint.getTextBounds("00:00", 0, "00:00".length, textBounds)
        val textHeight = textBounds.height()
        val textWidth = textBounds.width()
    }

    private fun drawWarnLine(canvas: Canvas) {
        // Uses the same scale as the bars, so a threshold of 95 lands one sixth of the bar height
        // from the top.
        val y  = (getBarHeight() - getBarHeight() * (spo2hWarn -70).coerceAtLeast(0.0) / spo2hTopAreaRange).toFloat()
        canvas.drawLine( 0f,y ,viewWidth, y, linePaint)

    }

    /**
     * Reserves twice the measured label height at the bottom. While textBounds is still empty,
     * nothing is reserved.
     */
    private fun getBarHeight(): Float {
        return viewHeight - (textBounds.bottom - textBounds.top) * 2
    }

    private fun getBarWidth(): Float {
        return getBlockWidth() * (1 - intervalScale)
    }

    private fun getBlockWidth(): Float {
        return viewWidth / 24f
    }

    /**
     * The first matching branch wins, so 92 takes the first warning paint and 79 the last paint.
     */
    private fun getSpo2hPaint(spo2h: HcSpo2h): Paint {
        return when {
            spo2h.avgValue >= 95 -> {
                normalPaint
            }
            spo2h.avgValue >= 90 -> {
                abnormalPaint1
            }
            spo2h.avgValue >= 80 -> {
                abnormalPaint2
            }
            else -> {
                abnormalPaint3
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawText(canvas)
        drawBarV2(canvas)
        drawWarnLine(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Sizes come straight from the measure specs, so the chart fills whatever space the parent
        // offers.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec).toFloat()
        viewHeight = MeasureSpec.getSize(heightMeasureSpec).toFloat()
    }

    /**
     * Readings are consumed in order with a single index, so they must be sorted by time with at
     * most one per hour. With readings at hours 1 and 3, slots 1 and 3 get them and the other 22
     * slots get placeholders. A reading whose hour does not match the current slot is not advanced
     * past.
     */
    fun setSpo2List(valueList: List<HcSpo2h>, warnHigh: Double) {
        spo2hList.clear()
        // A threshold outside 0 to 100 falls back to 95.
        spo2hWarn = if (warnHigh in 0.0..100.0) warnHigh else 95.0

        val calendar = Calendar.getInstance()
        var valueIndex = 0
        for (hour in 0 until 24) {
            if (valueIndex < valueList.size) {
                calendar.timeInMillis = valueList[valueIndex].recordTime
                if (calendar.getHourOfDay() == hour) {
                    spo2hList.add(valueList[valueIndex])
                    valueIndex++
                    continue
                }
            }
            spo2hList.add(HcSpo2h(0, 0.0, 0.0, 0.0))
        }
        postInvalidate()
    }
}
