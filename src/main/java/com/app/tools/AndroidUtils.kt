/*
 * Small app-wide helpers for resource strings and colors read through CommonApp.getInstance(),
 * query strings, stream volume as a fraction, and coroutine Jobs that may be null.
 */
package com.app.tools

import android.content.Context
import android.media.AudioManager
import androidx.core.content.ContextCompat
import com.obmenex.bbg.common.CommonApp
import kotlinx.coroutines.Job

object AndroidUtils {
fun getString(resId: Int): String {
    return CommonApp.getInstance().getString(resId)
}

fun getColor(id: Int): Int {
    return ContextCompat.getColor(CommonApp.getInstance(), id)
}

/**
 * Entries are appended in map order, with '?' before the first and '&' before the rest, so base
 * "a" with x=1, y=2 gives "a?x=1&y=2"; a null value becomes the text "null" and an empty map
 * returns the base unchanged.
 */
fun buildQueryString(baseUrl: String, params: Map<String, Any?>): String {
    var url = baseUrl
    params.entries.forEachIndexed { index, entry ->
        val key = entry.key
        val value = entry.value
        val prefix = if (index == 0) "?" else "&"
        url += "$prefix$key=$value"
    }
    return url
}


/**
 * 获取设备当前系统音量百分比（0.0 ~ 1.0）
 */
fun getVolumeLevel(context: Context, stream: Int): Float {
    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    val current = audioManager.getStreamVolume(stream)
    val max = audioManager.getStreamMaxVolume(stream)
    return current.toFloat() / max
}

/**
 * A null job counts as inactive, so cancelJob ignores it.
 */
fun isJobActive(job: Job?): Boolean {
    return job != null && job.isActive && !job.isCancelled
}
fun cancelJob(job: Job?) {
    if (isJobActive(job)) {
        job?.cancel()
    }
}
}
