/*
 * Vibrates once for the given milliseconds at default amplitude, and returns early when the
 * vibrator service is not a Vibrator.
 */
package com.app.tools

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator

object VibratorHelper {
    fun vibrate(context: Context, millis: Long) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE))
    }
}
