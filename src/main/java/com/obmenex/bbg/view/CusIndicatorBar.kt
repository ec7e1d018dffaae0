/*
 * Draws colors.size equal rounded segments with a 2dp gap between them, filling the view inside
 * its padding. setBarTheme resolves the color resources once and stores the index. onDraw then
 * paints the segment at index in full color and the others faded, and it draws nothing until a
 * theme has been set.
 */
package com.obmenex.bbg.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.res.ThemeColors

/**
 * 分段等级条：每段一种颜色，当前等级的段为实色，其余段淡色；index 为 -1 时没有当前段。
 */
class CusIndicatorBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private var colors: List<Int> = emptyList()
    private var index = -1

    /**
     * @param theme 各段的颜色资源 id，如 [stressTheme]
     * @param index 当前等级所在段
     */
    fun setBarTheme(theme: IntArray, index: Int) {
        // Resolved here so onDraw works with color ints only.
        colors = theme.map { ContextCompat.getColor(context, it) }
        this.index = index
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (colors.isEmpty()) return
        val gap = 2 * resources.displayMetrics.density
        // Each segment gets an equal share of the width after the gaps. For example, 300px wide
        // with no padding, 3 colors and density 2 gives (300 − 2 × 4) / 3 ≈ 97.3px per segment.
        val segment = (width - paddingLeft - paddingRight - gap * (colors.size - 1)) / colors.size
        // Half the inner height, so each segment has fully rounded ends.
        val radius = (height - paddingTop - paddingBottom) / 2f
        colors.forEachIndexed { i, color ->
            val left = paddingLeft + i * (segment + gap)
            rect.set(left, paddingTop.toFloat(), left + segment, (height - paddingBottom).toFloat())
            // Assigning the color restores full alpha, so the fade applies only to the segment
            // being drawn.
            paint.color = color
            // 非当前段 40% 透明度
            if (i != index) paint.alpha = 0x66
            canvas.drawRoundRect(rect, radius, radius, paint)
        }
    }

    /**
     * stressTheme is a getter, so each read builds a new array holding the three label colors in
     * order.
     */
    companion object {
        /** 压力：放松、正常、偏高 */
        val stressTheme: IntArray
            get() = intArrayOf(ThemeColors.label_low, ThemeColors.label_warning, ThemeColors.label_warning2)
    }
}
