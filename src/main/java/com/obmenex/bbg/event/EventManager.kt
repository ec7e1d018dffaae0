/*
 * Lazy singleton whose init only flips a flag readable from outside.
 */
package com.obmenex.bbg.event

/**
 * 事件分发入口，App 启动时初始化。
 */
class EventManager private constructor() {
    var initialized = false
        private set

    fun init() {
        initialized = true
    }

    companion object {
        val instance by lazy { EventManager() }
    }
}
