// Stands in for BRV's com.drake.brv.layoutmanager.HoverGridLayoutManager (library not served):
// a GridLayoutManager that can turn its own scrolling off (hover headers are not used here).
package com.drake.brv.layoutmanager

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager

/**
 * Nothing is pinned here, unlike BRV's class, which keeps hover items stuck at the edge while
 * scrolling.
 */
open class HoverGridLayoutManager : GridLayoutManager {
    private var scrollEnabled = true

    constructor(context: Context, spanCount: Int) : super(context, spanCount)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
        super(context, attrs, defStyleAttr, defStyleRes)

    /** 关掉后列表自己不滚动，由外层滚动容器滚动 */
    fun setScrollEnabled(enabled: Boolean) {
        scrollEnabled = enabled
    }

    override fun canScrollVertically() = scrollEnabled && super.canScrollVertically()

    override fun canScrollHorizontally() = scrollEnabled && super.canScrollHorizontally()
}
