package com.obmenex.bbg.common

import com.tdtech.tdcommonmodel.application.BaseApplication

abstract class CommonApp: BaseApplication() {


    abstract fun setup()

    /**
     * Final, so global is always set before any subclass setup runs.
     */
    final override fun onCreate() {
        super.onCreate()
        // Assigned before setup() so that setup code can already call getInstance().
        global = this

        setup()
    }

    companion object {
        private var global: CommonApp? = null

        fun getInstance(): CommonApp {
            return global!!
        }
    }
}
