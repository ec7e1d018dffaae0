/*
 * Logs each of the six connection callbacks of the Nordic BLE library's ConnectionObserver, with
 * the device MAC address, under the tag given to the constructor. Being abstract, it is meant to
 * be subclassed, and a subclass can override any callback to act on the event.
 */
package com.obmenex.bbg.device.doudou

import android.bluetooth.BluetoothDevice
import com.app.tools.AppLogger
import no.nordicsemi.android.ble.observer.ConnectionObserver

abstract class ConnectCallbackLogger(val tag: String) : ConnectionObserver {

    override fun onDeviceReady(device: BluetoothDevice) {
        AppLogger.log(tag, "connect onDeviceReady mac=${device.address}", true)
    }

    /**
     * The reason code is logged as the raw integer the library passes, with no mapping to a name.
     */
    override fun onDeviceDisconnected(device: BluetoothDevice, reason: Int) {
        AppLogger.log(tag, "connect onDeviceDisconnected mac=${device.address} reason=$reason", true)
    }

    override fun onDeviceFailedToConnect(device: BluetoothDevice, reason: Int) {
        AppLogger.log(tag, "connect onDeviceFailedToConnect mac=${device.address} reason=$reason", true)
    }

    override fun onDeviceConnecting(device: BluetoothDevice) {
        AppLogger.log(tag, "connect onDeviceConnecting mac=${device.address}", true)
    }

    override fun onDeviceDisconnecting(device: BluetoothDevice) {
        AppLogger.log(tag, "connect onDeviceDisconnecting mac=${device.address}", true)
    }

    override fun onDeviceConnected(device: BluetoothDevice) {
        AppLogger.log(tag, "connect onDeviceConnected mac=${device.address}", true)
    }

}
