// Stands in for XXPermissions' com.hjq.permissions.OnPermissionCallback (library not served).
package com.hjq.permissions

fun interface OnPermissionCallback {
    /** [permissions] = the granted ones; [all] = every requested permission was granted. */
    fun onGranted(permissions: MutableList<String>, all: Boolean)

    /** [doNotAskAgain] = a denied permission will no longer be asked by the system. */
    fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {}
}
