/*
 * Wraps the Nordic compat scanner to run a BLE scan with no filters, and forwards devices whose
 * name starts with "Bibigo-" to the scanResults LiveData through postValue. One callback instance
 * is held as a field because stopScan must receive the same object that startScan registered.
 */
package com.obmenex.bbg.device.doudou

import android.bluetooth.BluetoothDevice
import androidx.lifecycle.MutableLiveData
import com.app.tools.AppLogger
import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat
import no.nordicsemi.android.support.v18.scanner.ScanCallback
import no.nordicsemi.android.support.v18.scanner.ScanResult

class DeviceScanner {
    val tag = ""

    private val scanner: BluetoothLeScannerCompat = BluetoothLeScannerCompat.getScanner()

    val scanResults = MutableLiveData<BluetoothDevice>()

    private val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            val device: BluetoothDevice = result.device
            // Devices that advertise no name are skipped before the prefix check.
            val name = device.name ?: return

            if (name.startsWith("Bibigo-")) {
                AppLogger.log(tag, "found ${device.name}-${device.address}", true)
                scanResults.postValue(device)
            }
        }

        override fun onScanFailed(errorCode: Int) {
            AppLogger.log(tag, "scan failed $errorCode", true)
        }
    }

    fun startScan() {
        AppLogger.log(tag, "startScan", true)
        scanner.startScan(scanCallback)
    }

    fun stopScan() {
        AppLogger.log(tag, "stopScan", true)
        scanner.stopScan(scanCallback)
    }
}
