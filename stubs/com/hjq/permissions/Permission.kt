// Stands in for XXPermissions' com.hjq.permissions.Permission (library not served): the permission names the app uses.
package com.hjq.permissions

object Permission {
    const val CAMERA = "android.permission.CAMERA"
    const val READ_MEDIA_IMAGES = "android.permission.READ_MEDIA_IMAGES"
    const val WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE"

    object Group {
        // 蓝牙/附近设备：扫描与连接
        val BLUETOOTH = arrayOf("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT")
    }
}
