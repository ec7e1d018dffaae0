/*
 * Caches ANDROID_ID in a file-level variable and re-reads it only while that cache is empty.
 */
package com.app.tools

import android.content.Context
import android.provider.Settings

private var androidId: String = ""
fun Context.getAndroidId(): String {
    if (androidId.isEmpty()) {
        androidId = Settings.Secure.getString(this.contentResolver, Settings.Secure.ANDROID_ID)
    }
    return androidId
}
