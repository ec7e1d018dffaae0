/*
 * Gathers what a Bluetooth scan needs: the runtime permissions for the running Android version,
 * the adapter, and its on/off state. requestBlePermissions returns 0 at once when every permission
 * is already granted. Otherwise it shows the request and turns the XXPermissions callback into the
 * suspended call's result.
 */
package com.app.tools

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Build
import androidx.activity.ComponentActivity
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 扫描与连接所需的运行时权限：Android 12 起为附近设备权限，之前为定位权限。
 */
fun bluetoothPermissions(): MutableList<String> =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        Permission.Group.BLUETOOTH.toMutableList()
    } else {
        mutableListOf(Manifest.permission.ACCESS_FINE_LOCATION)
    }

/**
 * The safe cast yields null when the system returns no BluetoothManager, and checkBluetooth treats
 * that null as code 1.
 */
fun Context.getBluetoothAdapter(): BluetoothAdapter? =
    (getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter

/**
 * 检查蓝牙是否可用：0 可用，1 设备不支持蓝牙，3 蓝牙未打开；second 为提示语。
 */
fun Context.checkBluetooth(): Pair<Int, String> {
    val adapter = getBluetoothAdapter() ?: return 1 to "设备不支持蓝牙"
    if (!adapter.isEnabled) return 3 to "请先打开手机蓝牙"
    return 0 to ""
}

/**
 * 申请蓝牙权限：0 已授权，1 被拒绝，2 被永久拒绝（需到设置中开启，调用方弹 DeniedPermissionDialog）。
 */
suspend fun requestBlePermissions(activity: ComponentActivity): Pair<Int, String> {
    val permissions = bluetoothPermissions()
    if (XXPermissions.isGranted(activity, permissions)) return 0 to ""
    // The coroutine stays suspended until a callback resumes it. Each callback checks isActive
    // first, so once a result has been delivered or the wait cancelled, a later callback leaves it
    // alone.
    return suspendCancellableCoroutine { cont ->
        XXPermissions.with(activity).permission(permissions).request(object : OnPermissionCallback {
            override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                // 部分授权时随后会有 onDenied
                if (all && cont.isActive) cont.resume(0 to "")
            }

            override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                if (!cont.isActive) return
                cont.resume(if (doNotAskAgain) 2 to "蓝牙权限已被永久拒绝，请到设置中开启" else 1 to "未获得蓝牙权限")
            }
        })
    }
}
