/*
 * Draws a horizontal sleep bar from a string of stage codes, one character per time unit.
 * setSleepLine counts each stage into formatSleepList in a fixed order (deep, light, REM, awake,
 * nap) and requests a redraw. onDraw then lays out one segment per non-empty stage, left to right,
 * with a width proportional to its count, and puts a faint tinted block beneath each segment.
 * Segment widths depend on the width stored by onMeasure and on the string length stored by
 * setSleepLine.
 */
package com.obmenex.bbg.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import app.res.ThemeColors
import com.app.tools.AndroidUtils
import com.app.tools.viewDpToPx

class NewSleepBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var sleepLine: String = ""
    /**
     * Pixels per character; 8 px are held back for the 2 px gaps between up to five segments. For
     * example, a width of 308 with 150 characters gives 2 px each. With an empty string no count
     * is non-zero, so this value is never used.
     */
    private val rectWidth: Float get() = (viewWidth - 8f).div(sleepLine.length)
    private var viewWidth: Float = 0f
    private var viewHeight: Float = 0f
    private val barHeight = viewDpToPx(8).toFloat() //条形图高度
    private val gradientHeight = viewDpToPx(30).toFloat() //遮罩高度

    /**
     * The slots follow the order of keys in onDraw: index 0 is '1', then '0', '3', '2' and '4'.
     */
    private var formatSleepList: MutableList<Int> = MutableList(5) { 0 }

    /**
     * Any character other than '0' to '3', including '4', gets the nap colour.
     */
    private fun getColor(stage: Char): Int = when (stage) {
        '0' -> AndroidUtils.getColor(ThemeColors.sleep_low) //浅睡
        '1' -> AndroidUtils.getColor(ThemeColors.sleep_deep) //深睡
        '3' -> AndroidUtils.getColor(ThemeColors.sleep_rem) //快速眼动
        '2' -> AndroidUtils.getColor(ThemeColors.sleep_awake) //醒着
        else -> AndroidUtils.getColor(ThemeColors.sleep_mini) //小睡
    }

    private fun getShader(stage: Char): LinearGradient = when (stage) {
        '0' -> lowGradient //浅睡
        '1' -> deepGradient //深睡
        '3' -> remGradient //快速眼动
        '2' -> awakeGradient //醒着
        else -> napGradient //小睡
    }

    /**
     * The start and end colours are the same, so each gradient is effectively a solid fill; CLAMP
     * repeats that fill beyond gradientHeight.
     */
    private val lowGradient =
        LinearGradient(
            0f, 0f, 0f, gradientHeight,
            AndroidUtils.getColor(ThemeColors.sleep_low66), AndroidUtils.getColor(ThemeColors.sleep_low66), Shader.TileMode.CLAMP
        )

    private val deepGradient =
        LinearGradient(
            0f, 0f, 0f, gradientHeight,
            AndroidUtils.getColor(ThemeColors.sleep_deep66), AndroidUtils.getColor(ThemeColors.sleep_deep66), Shader.TileMode.CLAMP
        )
    private val remGradient =
        LinearGradient(
            0f, 0f, 0f, gradientHeight,
            AndroidUtils.getColor(ThemeColors.sleep_rem66), AndroidUtils.getColor(ThemeColors.sleep_rem66), Shader.TileMode.CLAMP
        )
    private val awakeGradient =
        LinearGradient(
            0f, 0f, 0f, gradientHeight,
            AndroidUtils.getColor(ThemeColors.sleep_awake66), AndroidUtils.getColor(ThemeColors.sleep_awake66), Shader.TileMode.CLAMP
        )
    private val napGradient =
        LinearGradient(
            0f, 0f, 0f, gradientHeight,
            AndroidUtils.getColor(ThemeColors.sleep_mini66), AndroidUtils.getColor(ThemeColors.sleep_mini66), Shader.TileMode.CLAMP
        )

    /**
     * SRC_IN keeps the segment only where the layer already has pixels, so it draws over the
     * background strip and the tinted blocks drawn earlier.
     */
    private val barPaint =
        Paint().apply {
            this.isAntiAlias = true
            this.style = Paint.Style.FILL
            this.color = AndroidUtils.getColor(ThemeColors.md_theme_primary)
            this.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        }//条
    private val bgPaint =
        Paint().apply {
            this.isAntiAlias = true
            this.style = Paint.Style.FILL
            this.color = AndroidUtils.getColor(ThemeColors.windowBg_1)
        }
    /**
     * DST_OVER puts each tinted block behind what the layer already holds, so the background strip
     * stays on top where they overlap.
     */
    private val gradientPaint =
        Paint().apply {
            this.isAntiAlias = true
            this.style = Paint.Style.FILL
            this.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OVER)
        }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The xfermodes combine with this offscreen layer rather than with what is already on
        // screen; restore composites the layer back.
        canvas.saveLayer(0f, 0f, viewWidth, viewHeight, null)
        //画背景
        canvas.drawRect(0f, 0f, viewWidth, barHeight, bgPaint)
        var left = 0f
        var right = 0f

        val keys = listOf('1', '0', '3', '2', '4')
        formatSleepList.forEachIndexed { index, count ->
            if (count != 0) {
                val w = Math.max(rectWidth * count, 10f)
                right = left + rectWidth * count
                gradientPaint.shader = getShader(keys[index])
                // Applies 48/255 opacity over the shader colour, which makes the block under the
                // bar faint.
                gradientPaint.alpha = 48
                canvas.drawRect(left, barHeight / 2, right, viewHeight, gradientPaint)
                barPaint.color= getColor(keys[index])
                canvas.drawRect(left, 0f, right, barHeight, barPaint)
                // Leaves a 2 px gap before the next stage's segment.
                left = right + 2f
            }
        }
        canvas.restore()
    }

    /**
     * The spec sizes are taken as they are, whatever the spec mode.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = MeasureSpec.getSize(widthMeasureSpec).toFloat()
        viewHeight = MeasureSpec.getSize(heightMeasureSpec).toFloat()
        setMeasuredDimension(viewWidth.toInt(), viewHeight.toInt())
    }

    /**
     * Characters outside '0' to '4' still count toward the length, which shrinks each segment, but
     * they are added to no slot. For example, "11002" gives deep 2, light 2 and awake 1.
     */
    fun setSleepLine(sleep: String) {
        this.sleepLine = sleep
        formatSleepList[0] = sleep.count { it == '1' } //深睡
        formatSleepList[1] = sleep.count { it == '0' } //浅睡
        formatSleepList[2] = sleep.count { it == '3' } //快速眼
        formatSleepList[3] = sleep.count { it == '2' } //醒着
        formatSleepList[4] = sleep.count { it == '4' } //小睡
        invalidate()
    }
}
