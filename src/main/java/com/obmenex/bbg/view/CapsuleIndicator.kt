/*
 * Draws a centered row of page dots in the theme's primary color. The selected page is drawn as an
 * 18dp capsule at full opacity and the others as 6dp dots with reduced alpha. setCount changes the
 * view's size and so asks for a new layout, while setSelected only redraws. Nothing is drawn while
 * count is 0 or less.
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
 * 页面指示器：每页一个圆点，当前页为加长的胶囊，居中排列。
 */
class CapsuleIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * The paint and rect are reused on every draw, so onDraw creates no new objects for them.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private val density = resources.displayMetrics.density
    private var count = 0
    private var selected = 0

    fun setCount(count: Int) {
        this.count = count
        requestLayout()
        invalidate()
    }

    fun setSelected(position: Int) {
        selected = position
        invalidate()
    }

    /**
     * Width is 14dp per page plus 12dp, and height is 6dp, both with padding added; for example, 3
     * pages at density 2 ask for 108px of width. resolveSize lets an exact or smaller parent spec
     * win.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            resolveSize((count * 14 * density + 12 * density).toInt() + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize((6 * density).toInt() + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (count <= 0) return
        val dot = 6 * density
        val capsule = 18 * density
        val gap = 8 * density
        // The row is one capsule plus count − 1 dots and gaps. For 3 pages at density 1 that is 18
        // + 12 + 16 = 46dp, centered by starting at (width − 46) / 2.
        val total = dot * (count - 1) + capsule + gap * (count - 1)
        var left = (width - total) / 2
        val top = (height - dot) / 2
        val color = ContextCompat.getColor(context, ThemeColors.md_theme_primary)
        for (i in 0 until count) {
            val w = if (i == selected) capsule else dot
            rect.set(left, top, left + w, top + dot)
            // Setting the color also resets alpha to full, so the 0x4D alpha (about 30%) applies
            // only to unselected dots and does not carry over to the next one.
            paint.color = color
            if (i != selected) paint.alpha = 0x4D
            // A corner radius of half the dot height makes the dots round and the capsule's ends
            // semicircular.
            canvas.drawRoundRect(rect, dot / 2, dot / 2, paint)
            left += w + gap
        }
    }
}
