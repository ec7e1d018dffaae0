// Stands in for XXPermissions' com.hjq.permissions.XXPermissions (library not served):
// checks grants with ContextCompat and requests them through the activity's result registry.
package com.hjq.permissions

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.util.concurrent.atomic.AtomicInteger

class XXPermissions private constructor(private val activity: ComponentActivity) {
    private val permissions = mutableListOf<String>()

    /** 不检查清单声明，这里本就不检查。 */
    fun unchecked(): XXPermissions = this

    fun permission(vararg names: String): XXPermissions = permission(names.toList())

    fun permission(names: List<String>): XXPermissions {
        names.forEach { if (it !in permissions) permissions.add(it) }
        return this
    }

    fun request(callback: OnPermissionCallback) {
        val requested = permissions.toList()
        lateinit var launcher: ActivityResultLauncher<Array<String>>
        launcher = activity.activityResultRegistry.register(
            "XXPermissions#" + seq.incrementAndGet(),
            ActivityResultContracts.RequestMultiplePermissions()
        ) {
            launcher.unregister()
            val granted = requested.filter { p -> isGranted(activity, p) }.toMutableList()
            val denied = requested.filter { p -> p !in granted }.toMutableList()
            if (granted.isNotEmpty()) callback.onGranted(granted, denied.isEmpty())
            if (denied.isNotEmpty()) {
                // 被拒且系统不再给出说明 = 不再询问
                val doNotAskAgain = denied.any { p -> !ActivityCompat.shouldShowRequestPermissionRationale(activity, p) }
                callback.onDenied(denied, doNotAskAgain)
            }
        }
        // Every name goes to the runtime dialog here; XXPermissions sends special permissions such
        // as MANAGE_EXTERNAL_STORAGE to their settings page instead.
        launcher.launch(requested.toTypedArray())
    }

    companion object {
        private val seq = AtomicInteger()

        /**
         * Only a ComponentActivity is taken here; XXPermissions also accepts a Context or a
         * Fragment.
         */
        @JvmStatic
        fun with(activity: ComponentActivity) = XXPermissions(activity)

        @JvmStatic
        fun isGranted(context: Context, permission: String): Boolean =
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

        @JvmStatic
        fun isGranted(context: Context, permissions: List<String>): Boolean =
            permissions.all { isGranted(context, it) }
    }
}
