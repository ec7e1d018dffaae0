/*
 * Lazy singleton that keeps the Application passed to init; app stays null until then.
 */
package com.obmenex.bbg.event

import android.app.Application

/**
 * 埋点日志，App 启动时传入 Application。
 */
class LogEventKit private constructor() {
    var app: Application? = null
        private set

    fun init(app: Application) {
        this.app = app
    }

    companion object {
        val instance by lazy { LogEventKit() }
    }
}
