/*
 * Defines a View click listener that takes no action when clicked.
 */
package com.obmenex.bbg.module.device.doudou

import android.view.View

class ClickListener : View.OnClickListener {
    /**
     * Returns without reading v, so a null view is accepted too.
     */
    override fun onClick(v: View?) {
    }
}
