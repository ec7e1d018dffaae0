/*
 * Republishes wearable connection and event broadcasts through LiveData held in the companion, so
 * every receiver instance feeds the same observers.
 */
package com.obmenex.bbg.device.hw

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData

/**
 * 华为设备连接状态监听
 * */
class HwDeviceBroadcastReceiver : BroadcastReceiver() {


    override fun onReceive(context: Context?, intent: Intent?) {
        intent ?: return
        // Any action other than these two is ignored; postValue hands values to the main thread,
        // and several posts made before dispatch deliver only the latest.
        when (intent.action) {
            "com.tdtech.wear.action.CONNECTION_STATE_CHANGED" ->
                connectionStateLiveData.postValue(intent)

            "com.tdtech.wear.action.EVENT_REPORT" -> {
                eventReportLiveData.postValue(intent)
                // A missing "state" extra sets eventState to 0.
                eventState = intent.getIntExtra("state", 0)
            }
        }
    }

    companion object {

        val eventReportLiveData = MutableLiveData<Intent>()

        /**
         * 连接状态(主要是检测连接和断开)
         * */
        private val connectionStateLiveData = MutableLiveData<Intent>()
        fun getConnectionStateLiveData() = connectionStateLiveData


        var eventState : Int = 0
    }
}
