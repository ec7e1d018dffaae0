/*
 * Logs through android.util.Log.println at a priority fixed by each method: verbose and debug map
 * to VERBOSE and DEBUG, log shares DEBUG, show and info share INFO, and warn and error map to WARN
 * and ERROR.
 */
package com.app.tools

import android.util.Log

/**
 * 日志输出。printLog 为 false 时不输出。
 */
object AppLogger {
    fun verbose(tag: String, msg: String, printLog: Boolean = true) = print(Log.VERBOSE, tag, msg, printLog)
    fun debug(tag: String, msg: String, printLog: Boolean = true) = print(Log.DEBUG, tag, msg, printLog)
    fun log(tag: String, msg: String, printLog: Boolean = true) = print(Log.DEBUG, tag, msg, printLog)
    fun show(tag: String, msg: String, printLog: Boolean = true) = print(Log.INFO, tag, msg, printLog)
    fun info(tag: String, msg: String, printLog: Boolean = true) = print(Log.INFO, tag, msg, printLog)
    fun warn(tag: String, msg: String, printLog: Boolean = true) = print(Log.WARN, tag, msg, printLog)
    fun error(tag: String, msg: String, printLog: Boolean = true) = print(Log.ERROR, tag, msg, printLog)

    /**
     * Passing the priority as an argument lets one path serve every level, and nothing here
     * consults Log.isLoggable.
     */
    private fun print(priority: Int, tag: String, msg: String, printLog: Boolean) {
        if (printLog) Log.println(priority, tag, msg)
    }
}
