/*
 * Clears or measures the app's internal cache directory plus its external one, the external one
 * only while storage reports MEDIA_MOUNTED; FileUtils does the directory work and formats the
 * summed size.
 */
package com.app.tools

import android.content.Context
import android.os.Environment

object CacheUtils {
// 清除本应用的缓存
fun clearCache(context: Context) {
    FileUtils.clearDir(context.cacheDir)
    if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
        FileUtils.clearDir(context.externalCacheDir)
    }
}

// 获得缓存大小
fun getCacheSize(context: Context): String {
    val internalCacheDir = context.cacheDir
    var dirSize = FileUtils.getDirSize(internalCacheDir)
    val externalCacheDir = context.externalCacheDir
    
    if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
        if (externalCacheDir != null) {
            dirSize += FileUtils.getDirSize(externalCacheDir)
        }
    }
    
    return FileUtils.formatSize(dirSize)
}
}
