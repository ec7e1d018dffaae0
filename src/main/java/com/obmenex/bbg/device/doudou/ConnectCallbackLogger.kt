package com.obmenex.bbg.device.doudou

import android.bluetooth.BluetoothDevice
import com.app.tools.AppLogger

abstract class ConnectCallbackLogger(val tag: String) : a7.a_2 {

    override fun a(device: BluetoothDevice) {
        AppLogger.log(tag, "connect onDeviceReady mac=${device.address}", true)
    }

    override fun b(device: BluetoothDevice, reason: Int) {
        AppLogger.log(tag, "connect onDeviceDisconnected mac=${device.address} reason=$reason", true)
    }

    override fun c(device: BluetoothDevice, reason: Int) {
        AppLogger.log(tag, "connect onDeviceFailedToConnect mac=${device.address} reason=$reason", true)
    }

    override fun d(device: BluetoothDevice) {
        AppLogger.log(tag, "connect onDeviceConnecting mac=${device.address}", true)
    }

    override fun e(device: BluetoothDevice) {
        AppLogger.log(tag, "connect onDeviceDisconnecting mac=${device.address}", true)
    }

    override fun f(device: BluetoothDevice) {
        AppLogger.log(tag, "connect onDeviceConnected mac=${device.address}", true)
    }

}
