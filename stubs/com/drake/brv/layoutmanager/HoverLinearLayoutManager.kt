// Stands in for BRV's com.drake.brv.layoutmanager.HoverLinearLayoutManager (library not served):
// a LinearLayoutManager that can turn its own scrolling off (hover headers are not used here).
package com.drake.brv.layoutmanager

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Nothing is pinned here, unlike BRV's class, which keeps hover items stuck at the edge while
 * scrolling.
 */
open class HoverLinearLayoutManager : LinearLayoutManager {
    private var scrollEnabled = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
        super(context, attrs, defStyleAttr, defStyleRes)

    /** 关掉后列表自己不滚动，由外层滚动容器滚动 */
    fun setScrollEnabled(enabled: Boolean) {
        scrollEnabled = enabled
    }

    override fun canScrollVertically() = scrollEnabled && super.canScrollVertically()

    override fun canScrollHorizontally() = scrollEnabled && super.canScrollHorizontally()
}
