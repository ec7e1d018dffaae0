/*
 * Keeps a single BLE link through the Nordic BleManager and offers the app connect, disconnect,
 * write and notify calls keyed by MAC address. During connection the service check caches the
 * write and notify characteristics. initialize then negotiates the MTU and enables notifications,
 * and each incoming packet is parsed into a MotorReceive and passed to the receive listener. Link
 * changes reach one status listener as 0x10 on connect and 0x20 on disconnect, through whichever
 * connection observer was set last. Writes and notify toggles act on the characteristics cached by
 * the most recent service check.
 */
package com.obmenex.bbg.device.doudou

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic

import com.obmenex.bbg.common.CommonApp
import com.obmenex.bbg.entity.MotorReceive
import com.app.tools.AppLogger
import com.app.tools.getBluetoothAdapter

import no.nordicsemi.android.ble.BleManager
import no.nordicsemi.android.ble.callback.DataReceivedCallback

/**
 * Built on first access from CommonApp.getInstance(), so this object must not be touched before
 * Application.onCreate has run.
 */
object DouDouBleNordicManager : BleManager(CommonApp.getInstance()) {
    private const val TAG = "DouDouBleNordicManager"

    /**
     * Set when a ConnectCallback sees the link come up, or when connect finds the same device
     * already linked. It is reset to null only in onBluetoothOff.
     */
    private var connectedMac: String? = null
    val bleAdapter: BluetoothAdapter? by lazy { CommonApp.getInstance().getBluetoothAdapter() }

    private var writeCharacteristic: BluetoothGattCharacteristic? = null
    private var notifyCharacteristic: BluetoothGattCharacteristic? = null
    private var receiveListener: ((MotorReceive) -> Unit)? = null
    private var statusListener: ((String?, Int) -> Unit)? = null
    /**
     * If the peer settles on a smaller MTU, initialize lowers the motor protocol stage limit.
     */
    private var preferredMtu = 247

    class ConnectCallback(
        private val callback: (() -> Unit)?,
        private val mac: String,
        tag: String,
    ) : ConnectCallbackLogger(tag) {
        override fun onDeviceConnected(device: BluetoothDevice) {
            super.onDeviceConnected(device)
            callback?.invoke()
            DouDouBleNordicManager.connectedMac = mac
            DouDouBleNordicManager.statusListener?.invoke(mac, 0x10)
        }

        // This observer replaces connectCallback, so it reports link loss to the status listener too.
        override fun onDeviceDisconnected(device: BluetoothDevice, reason: Int) {
            super.onDeviceDisconnected(device, reason)
            DouDouBleNordicManager.statusListener?.invoke(mac, 0x20)
        }
    }

    fun connect(mac: String, callback: (() -> Unit)? = null) {
        AppLogger.log(TAG, "connect $mac", true)
        if (isConnected) {
            // Linked to another unit: that link is closed first, then this one is made.
            if (bluetoothDevice?.address?.equals(mac, true) == false) {
                disconnect().done { close(); connect(mac, callback) }.enqueue()
                return
            }
            // Already linked to this MAC: the callback runs at once and the current observer is
            // kept.
            callback?.invoke()
            connectedMac = mac
            return
        }
        // The observer is installed before the request, so its callbacks see this attempt's MAC
        // and callback.
        setConnectionObserver(ConnectCallback(callback, mac, TAG))
        val device = bleAdapter?.getRemoteDevice(mac)
        when {
            device == null -> AppLogger.error(
                TAG, "未发现设备"
                        + " bleAdapter is exist = " + (bleAdapter != null)
                        + " ble is not exist"
            )
            else -> connect(device).enqueue()
        }
    }

    fun disconnect(mac: String?) {
        AppLogger.log(TAG, "disconnect currentMac=$mac", true)
        // close() runs only after the disconnect request completes, which releases the GATT for a
        // later connect.
        disconnect().done {
            close()
        }.enqueue()
    }

    fun disconnectCurrent() {
        disconnect("")
    }

    fun getConnectedMac(): String? = connectedMac

    fun getStatusListener(): ((String?, Int) -> Unit)? = statusListener

    /**
     * Maps the byte at index 6 to a log label. Any value not listed gets the fallback label.
     */
    private fun ByteArray.describeCommand(): String {
        return when (this[6].toInt()) {
            1 -> "成长仪状态"
            6 -> "音量"
            3 -> "电机速度"
            4 -> "工作时间"
            7 -> "版本号"
            5 -> "蓝牙名称"
            9 -> "OTA限制"
            else -> "未知的返回类型"
        }
    }

    fun setConnectListener(deviceMac: String) {
        AppLogger.log(TAG, "setConnectListener $deviceMac", true)
        // Replaces any ConnectCallback, so later events report getConnectedMac() rather than the
        // MAC held by that observer.
        setConnectionObserver(connectCallback)
    }

    fun removeConnectListener(deviceMac: String) {
        AppLogger.log(TAG, "removeConnectListener $deviceMac", true)
        // With no observer set, connect and disconnect events no longer reach the status listener.
        setConnectionObserver(null)
    }

    fun setStatusListener(listener: ((String?, Int) -> Unit)?) {
        statusListener = listener
    }

    fun setReceiveListener(listener: ((MotorReceive) -> Unit)?) {
        receiveListener = listener
    }

    private val connectCallback =  object : ConnectCallbackLogger(TAG) {
        override fun onDeviceDisconnected(device: BluetoothDevice, status: Int) {
            super.onDeviceDisconnected(device, status)
            statusListener?.invoke(getConnectedMac(), 0x20)
        }

        override fun onDeviceConnected(device: BluetoothDevice) {
            super.onDeviceConnected(device)
            statusListener?.invoke(getConnectedMac(), 0x10)
        }
    }

    private val dataCallback = DataReceivedCallback { device, data ->
        val bytes = data.value ?: return@DataReceivedCallback
        val resp = MotorReceive.fromBytes(bytes)
        // The check holds when cmd16Str is null or empty, and then the raw packet is used as
        // spaced hex; for example, bytes 0x0A and 0xFF give "0A FF".
        if (resp.cmd16Str?.isEmpty() != false) {
            resp.cmd16Str = bytes.hexString()
        }
        AppLogger.log(
            TAG,
            "onNotify: ${device.address}, ${bytes.hexString()}, ${bytes.describeCommand()}: ${resp.data}",
            true
        )
        receiveListener?.invoke(resp)
    }

    private fun ByteArray.hexString(): String = joinToString(" ") { "%02X".format(it) }

    fun writeData(data: ByteArray) {
        AppLogger.log(TAG, data.hexString(), true)
        // split() lets the library break data longer than one packet into chunks that fit the
        // negotiated MTU.
        writeCharacteristic(writeCharacteristic, data, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT).split().enqueue()
    }

    fun startNotify(mac: String) {
        AppLogger.log(TAG, "startNotify $mac", true)
        enableNotifications(notifyCharacteristic).enqueue()
    }

    fun stopNotify(mac: String) {
        AppLogger.log(TAG, "stopNotify $mac", true)
        disableNotifications(notifyCharacteristic).enqueue()
    }

    /**
     * Clears the recorded MAC and closes the GATT directly, without queuing a disconnect request.
     */
    fun onBluetoothOff() {
        AppLogger.log(TAG, "onBluetoothOff", true)
        connectedMac = null
        close()
    }

    /**
     * BleManager calls this after isRequiredServiceSupported has cached the characteristics.
     * Queued requests run in order, so the MTU exchange finishes before notifications are enabled.
     */
    override fun initialize() {
        AppLogger.log(TAG, "协商mtu=$preferredMtu", true)
        requestMtu(preferredMtu)
            .with { _, mtu ->
                if (mtu < preferredMtu) {
                    // For example, a peer that agrees to 185 sets the limit to 30, while 247
                    // leaves it untouched.
                    MotorProtocol.setStageLimit(30)
                }
                AppLogger.log(TAG, "mtu协商结果=" + mtu, true)
            }
            .enqueue()
        AppLogger.log(TAG, "enableNotifications", true)
        // The callback is registered before notifications are enabled, so the first packets
        // already reach dataCallback.
        setNotificationCallback(notifyCharacteristic).with(dataCallback)
        enableNotifications(notifyCharacteristic).enqueue()
    }

    override fun isRequiredServiceSupported(gatt: BluetoothGatt): Boolean {
        // Returning false makes the library reject a device without the service. Either
        // characteristic may still be null if the service lacks it.
        val service = gatt.getService(BleUuids.serviceUuid) ?: return false
        writeCharacteristic = service.getCharacteristic(BleUuids.writeCharUuid)
        notifyCharacteristic = service.getCharacteristic(BleUuids.notifyCharUuid)
        return true
    }
}
