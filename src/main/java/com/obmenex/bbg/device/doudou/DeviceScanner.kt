package com.obmenex.bbg.device.doudou

import android.bluetooth.BluetoothDevice
import androidx.lifecycle.r_2
import com.app.tools.AppLogger
import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat
import no.nordicsemi.android.support.v18.scanner.ScanResult

class DeviceScanner {
    val tag = ""

    private val scanner: BluetoothLeScannerCompat = BluetoothLeScannerCompat.getScanner()

    val scanResults = r_2<BluetoothDevice>()

    private val scanCallback = object : c7.j_2() {
        override fun c(callbackType: Int, result: ScanResult) {
            val device: BluetoothDevice = result.device
            val name = device.name ?: return

            if (name.startsWith("Bibigo-")) {
                AppLogger.log(tag, "found ${device.name}-${device.address}", true)
                scanResults.postValue(device)
            }
        }

        override fun b(errorCode: Int) {
            AppLogger.log(tag, "scan failed $errorCode", true)
        }
    }

    fun startScan() {
        AppLogger.log(tag, "startScan", true)
        scanner.b(scanCallback)
    }

    fun stopScan() {
        AppLogger.log(tag, "stopScan", true)
        scanner.d(scanCallback)
    }
}
