package com.app.tools

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import java.io.File

/**
 * 是否允许本应用请求安装未知来源应用
 */
@RequiresApi(Build.VERSION_CODES.O)
fun Context.canInstallPackages(): Boolean {
    // Only on API 26 and above.
    return packageManager.canRequestPackageInstalls()
}

/**
 * 安装 APK
 *
 * @param context 上下文对象，用于判断安装权限
 * @param apkFile 要安装的 APK 文件
 * @param authority FileProvider 的 authority，由调用方传入
 * @return true 表示开始安装流程，false 表示需要用户手动跳转安装权限页或无安装组件
 */
fun Context.installApk(context: Context, apkFile: File, authority: String): Boolean {
    val intent = Intent(Intent.ACTION_VIEW)

    // 使用 FileProvider 获取 URI
    val apkUri: Uri = FileProvider.getUriForFile(this, authority, apkFile)

    // 设置必要标志
    intent.apply {
        // NEW_TASK lets this start from a context that is not an Activity.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // The installer gets read access to the content URI through this grant.
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) // 授权读取 URI
        addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION) // 授权写入 URI
        setDataAndType(apkUri, "application/vnd.android.package-archive")
    }

    // The context parameter is used only for the permission check; everything else uses the
    // receiver. Below Android 8 there is no per-app install permission to check.
    return if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.canInstallPackages()) && intent.canResolveIntent(this)) {
        startActivity(intent)
        true
    } else {
        // 尝试启动跳转到“安装未知应用权限页”
        val uri = Uri.parse("package:" + packageName)
        val unknownAppSourcesIntent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri)
        unknownAppSourcesIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (unknownAppSourcesIntent.canResolveIntent(this)) {
            startActivity(unknownAppSourcesIntent)
        }
        // Still false when the settings page opens, because the install has not started.
        false
    }
}

/**
 * 判断是否有可以用来处理某个 Intent 的应用
 */
fun Intent.canResolveIntent(context: Context): Boolean {
    val packageManager = context.packageManager
    // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which an implicit
    // startActivity needs.
    return packageManager != null && packageManager.queryIntentActivities(
        this,
        PackageManager.MATCH_DEFAULT_ONLY
    ).size > 0
}

/**
 * 重启应用
 */
fun Context.restartApp() {
    val intent: Intent? = packageManager.getLaunchIntentForPackage(packageName)
    // CLEAR_TASK with NEW_TASK drops the existing task before the launcher activity starts.
    // Without a launch intent, nothing happens.
    intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    if (intent != null) {
        startActivity(intent)
    }
}

fun Context.openAppSettings() {
    val intent = Intent().apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        data = Uri.fromParts("package", packageName, null)
    }
    startActivity(intent)
}
