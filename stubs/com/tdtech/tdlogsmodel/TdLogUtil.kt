// Stand-in for the watch vendor SDK's log helper (com.tdtech.tdlogsmodel, not served): plain Android logging.
package com.tdtech.tdlogsmodel

import android.util.Log

object TdLogUtil {
    @JvmStatic
    fun w(tag: String, vararg msg: Any?) {
        Log.w(tag, msg.joinToString(" "))
    }
}
