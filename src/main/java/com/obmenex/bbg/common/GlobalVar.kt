/*
 * Central paths and storage. Each directory getter creates its folder under external app storage
 * when available, else under internal files, and returns its path. Only getFileDir adds a trailing
 * separator. storage lazily opens one SharedPreferences file and holds the cache dir.
 */
package com.obmenex.bbg.common

import android.content.Context
import android.content.SharedPreferences
import android.os.Environment
import java.io.File

/**
 * 全局数据：内存缓存、文件目录和键值存储
 */
object GlobalVar {

    /** 用户相关的内存缓存，退出登录时清空 */
    val userCache = HashMap<String, Any?>()

    val storage by lazy { Storage(CommonApp.getInstance()) }

    /** 应用私有文件目录，以分隔符结尾 */
    fun getFileDir(): String = dir(CommonApp.getInstance().filesDir, "file").absolutePath + File.separator

    fun getDownloadDir(): String = dir(externalOrInternal(Environment.DIRECTORY_DOWNLOADS), "download").absolutePath

    fun getSaveDir(): String = dir(externalOrInternal(null), "save").absolutePath

    fun getPicPath(): String = dir(externalOrInternal(Environment.DIRECTORY_PICTURES), "pic").absolutePath

    /**
     * getExternalFilesDir returns null when external storage is not available, hence the fallback
     * to filesDir.
     */
    private fun externalOrInternal(type: String?): File =
        CommonApp.getInstance().getExternalFilesDir(type) ?: CommonApp.getInstance().filesDir

    /**
     * mkdirs runs on every call, and an existing folder is left as is.
     */
    private fun dir(parent: File, name: String): File = File(parent, name).apply { mkdirs() }

    class Storage(context: Context) {
        /** 键值存储（SharedPreferences） */
        val mmkv: SharedPreferences = context.getSharedPreferences("bbg_mmkv", Context.MODE_PRIVATE)

        val cacheDir: File = context.cacheDir
    }
}
