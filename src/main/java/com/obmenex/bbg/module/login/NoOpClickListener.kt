/*
 * Does nothing on a tap, while still keeping the view clickable.
 */
package com.obmenex.bbg.module.login

import android.view.View

class NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View) {
    }
}
