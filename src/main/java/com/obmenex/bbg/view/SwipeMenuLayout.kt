/*
 * A row whose first child is the content and whose other visible children are menus laid out
 * beside it, out of view. Dragging scrolls the whole layout by scrollX to reveal the menus.
 * onMeasure sums the menu widths into menuWidth, which limits dragging and sets the snap
 * threshold. onInterceptTouchEvent takes the gesture from the children once a drag turns
 * horizontal, and onTouchEvent then scrolls and snaps the row open or closed. A static weak
 * reference tracks the open row, so in ios mode opening or touching another row closes it.
 */
package com.obmenex.bbg.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import app.res.StyleableRes
import java.lang.ref.WeakReference
import kotlin.math.abs

/**
 * 侧滑菜单：第一个子 View 是内容，其余子 View 是菜单，横向拖动露出菜单。
 * ios：同时只开一个，菜单开着时点内容只关菜单；leftSwipe：左滑露出右侧菜单（false 为右滑露出左侧）；
 * swipeEnable：能否滑动。
 */
class SwipeMenuLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {
    private var ios = true
    private var leftSwipe = true
    private var swipeEnable = true
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Total width of the visible menu children, recomputed on every measure.
     */
    private var menuWidth = 0
    /**
     * downX and downY mark where the gesture began and decide whether it is a horizontal drag;
     * lastX is the previous event's x and gives each move's scroll delta.
     */
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    /**
     * Set once the gesture becomes a horizontal drag; from then on onInterceptTouchEvent takes the
     * events.
     */
    private var dragging = false
    /**
     * The running open or close animation, cancelled when a new one starts or a finger goes down.
     */
    private var animator: ValueAnimator? = null

    init {
        context.obtainStyledAttributes(attrs, StyleableRes.SwipeMenuLayout).apply {
            ios = getBoolean(StyleableRes.SwipeMenuLayout_ios, true)
            leftSwipe = getBoolean(StyleableRes.SwipeMenuLayout_leftSwipe, true)
            swipeEnable = getBoolean(StyleableRes.SwipeMenuLayout_swipeEnable, true)
            recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val content = getChildAt(0)
        if (content == null) {
            setMeasuredDimension(0, 0)
            return
        }
        measureChild(content, widthMeasureSpec, heightMeasureSpec)
        val contentHeight = content.measuredHeight
        menuWidth = 0
        // 菜单与内容同高
        for (i in 1 until childCount) {
            val menu = getChildAt(i)
            if (menu.visibility == View.GONE) continue
            // Each menu is measured first with the parent's specs to get its own width, then again
            // at that width with exactly the content's height.
            measureChild(menu, widthMeasureSpec, heightMeasureSpec)
            menu.measure(
                MeasureSpec.makeMeasureSpec(menu.measuredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY)
            )
            menuWidth += menu.measuredWidth
        }
        // Only the content decides this layout's size; the menus sit outside it and are seen only
        // by scrolling.
        setMeasuredDimension(
            resolveSize(content.measuredWidth, widthMeasureSpec),
            resolveSize(contentHeight, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val content = getChildAt(0) ?: return
        content.layout(0, 0, content.measuredWidth, content.measuredHeight)
        // With leftSwipe, the menus go to the right of the content starting at the content's
        // width, so a positive scrollX reveals them. Otherwise they stack leftward from 0 into
        // negative x, and a negative scrollX reveals them.
        var edge = if (leftSwipe) content.measuredWidth else 0
        for (i in 1 until childCount) {
            val menu = getChildAt(i)
            if (menu.visibility == View.GONE) continue
            if (leftSwipe) {
                menu.layout(edge, 0, edge + menu.measuredWidth, menu.measuredHeight)
                edge += menu.measuredWidth
            } else {
                menu.layout(edge - menu.measuredWidth, 0, edge, menu.measuredHeight)
                edge -= menu.measuredWidth
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!swipeEnable) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                lastX = ev.x
                dragging = false
                // A finger down stops any animation so the drag starts from the current scrollX.
                // In ios mode, it also closes another row's open menu.
                animator?.cancel()
                if (ios) openedMenu?.get()?.takeIf { it !== this }?.smoothClose()
            }
            MotionEvent.ACTION_MOVE -> {
                // The layout intercepts only once the move passes touch slop and is more
                // horizontal than vertical, so a vertical scroll still reaches the list.
                if (abs(ev.x - downX) > touchSlop && abs(ev.x - downX) > abs(ev.y - downY)) {
                    dragging = true
                    // Stops ancestors such as a scrolling list from taking the rest of the
                    // gesture.
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
                lastX = ev.x
            }
            // isOnContent tells content from menu by the scrolled position, so a tap on a menu
            // still reaches that menu.
            MotionEvent.ACTION_UP -> if (ios && scrollX != 0 && isOnContent(ev.x)) {
                // 菜单开着时点内容：只关菜单，不当点击
                smoothClose()
                return true
            }
        }
        // Returning true sends ACTION_CANCEL to the child and the rest of the gesture to
        // onTouchEvent.
        return dragging
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // With swiping turned off, the plain View handling applies.
        if (!swipeEnable) return super.onTouchEvent(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                lastX = ev.x
            }
            MotionEvent.ACTION_MOVE -> {
                // Unlike onInterceptTouchEvent, only touch slop is checked here, with no
                // horizontal-versus-vertical test.
                if (!dragging && abs(ev.x - downX) > touchSlop) {
                    dragging = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
                // Moving the finger left raises scrollX: with lastX 200 and x 180, scrollX grows
                // by 20, and clamp then keeps it inside the menu range.
                if (dragging) scrollTo(clamp(scrollX + (lastX - ev.x).toInt()), 0)
                lastX = ev.x
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    // The row snaps open past half the menu width; with menuWidth 160, it opens
                    // when |scrollX| is greater than 80.
                    if (abs(scrollX) > menuWidth / 2) smoothOpen() else smoothClose()
                }
                dragging = false
            }
        }
        // Claims every event, so the layout keeps receiving the gesture even when no child handled
        // the down event.
        return true
    }

    /** 立即关闭菜单（无动画） */
    fun quickClose() {
        animator?.cancel()
        scrollTo(0, 0)
        // The shared record is cleared only if it points at this row.
        if (openedMenu?.get() === this) openedMenu = null
    }

    fun smoothOpen() {
        // The other row closes without animation, and this row is recorded as open before its own
        // animation starts.
        if (ios) openedMenu?.get()?.takeIf { it !== this }?.quickClose()
        openedMenu = WeakReference(this)
        scrollSmoothly(if (leftSwipe) menuWidth else -menuWidth)
    }

    fun smoothClose() {
        // The record is cleared at once, before the close animation finishes.
        if (openedMenu?.get() === this) openedMenu = null
        scrollSmoothly(0)
    }

    override fun onDetachedFromWindow() {
        // Closing on detach resets scrollX and drops the shared record, so a reattached or reused
        // row starts closed.
        quickClose()
        super.onDetachedFromWindow()
    }

    private fun scrollSmoothly(target: Int) {
        animator?.cancel()
        // Animates from the current scrollX to target over 200 ms.
        animator = ValueAnimator.ofInt(scrollX, target).apply {
            duration = 200
            addUpdateListener { scrollTo(it.animatedValue as Int, 0) }
            start()
        }
    }

    /**
     * For example, with menuWidth 160 and leftSwipe, 200 becomes 160 and −10 becomes 0.
     */
    private fun clamp(x: Int) = if (leftSwipe) x.coerceIn(0, menuWidth) else x.coerceIn(-menuWidth, 0)

    /**
     * Touch x is in unscrolled view coordinates, where the content shows between −scrollX and
     * width − scrollX. With width 400 and scrollX 120, the content covers x < 280 and the menus
     * start at 280.
     */
    private fun isOnContent(x: Float) = if (leftSwipe) x < width - scrollX else x > -scrollX

    /**
     * Shared by every instance in the process; the weak reference lets a discarded row be
     * garbage-collected.
     */
    companion object {
        /** 当前打开的菜单 */
        private var openedMenu: WeakReference<SwipeMenuLayout>? = null
    }
}
