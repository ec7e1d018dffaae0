/*
 * Schedules device sync work through WorkManager for a given MAC and exposes the state of the
 * unique sync chain.
 */
package com.obmenex.bbg.device.hw

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.obmenex.bbg.common.CommonApp

object DeviceHwAcKitManager {

    private val workManager = WorkManager.getInstance(CommonApp.getInstance())
    private var enabled = false

    private val statusLiveData = MutableLiveData<Any>()

    /**
     * Each read returns a new LiveData that observes work named "DeviceHwAcKit".
     */
    val workInfos: LiveData<List<WorkInfo>>
        get() = workManager.getWorkInfosForUniqueWorkLiveData("DeviceHwAcKit")

    fun enable() {
        enabled = true
    }

    fun enqueue(mac: String) {
        val request = DeviceHwSyncWorker.enqueueWork(mac)
        workManager.enqueue(DeviceHwOrderWorker.createRequest(mac))
        // REPLACE cancels any pending or running work under this name, so only the newest sync
        // survives; the order request above is not unique.
        workManager.beginUniqueWork(
            "DeviceHwAcKit",
            ExistingWorkPolicy.REPLACE,
            request
        ).enqueue()
    }

}
