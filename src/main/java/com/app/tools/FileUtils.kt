/*
 * File helpers for clearing, sizing and creating directories, formatting byte counts, and copying
 * a content Uri into a file.
 */
package com.app.tools

import android.content.Context
import android.net.Uri
import java.io.File

object FileUtils {
    /** 删除目录下的全部内容，保留目录本身。 */
    fun clearDir(dir: File?) {
        dir?.listFiles()?.forEach { it.deleteRecursively() }
    }

    fun getDirSize(dir: File?): Long {
        return dir?.walkTopDown()?.filter { it.isFile }?.sumOf { it.length() } ?: 0
    }

    /** 例：1536 → "1.50KB"。 */
    fun formatSize(size: Long): String {
        val units = arrayOf("B", "KB", "MB", "GB")
        var value = size.toDouble()
        var unit = 0
        // Divides by 1024 until the value is under 1024 or the unit reaches GB. For example,
        // 1048576 stops at unit 2 (MB), and sizes past 1024 GB stay in GB.
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return if (unit == 0) "${size}B" else NumberFormatUtils.formatNumber(value, 2) + units[unit]
    }

    fun createDir(dir: File) {
        if (!dir.exists()) dir.mkdirs()
    }
}

/** 把 uri 的内容复制到 file。 */
fun saveUriToFile(context: Context, uri: Uri, file: File) {
    // A null stream from openInputStream skips the copy, and the file is not opened.
    context.contentResolver.openInputStream(uri)?.use { input ->
        file.outputStream().use { input.copyTo(it) }
    }
}
