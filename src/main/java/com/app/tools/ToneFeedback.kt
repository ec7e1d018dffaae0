package com.app.tools

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.SystemClock
import kotlin.math.abs

object ToneFeedback {
    
    private val toneGenerator: ToneGenerator = ToneGenerator(
        AudioManager.STREAM_MUSIC,
        80
    )
    
    private var lastTime = 0L
    
    private var lastValue = 0f
    
    fun onValueChanged(context: Context, value: Float) {
        val now = SystemClock.elapsedRealtime()
    
        val interval = now - lastTime
        // lastTime and lastValue update even for skipped calls, so a steady stream under 20 ms
        // keeps being skipped and speed is the change since the previous call.
        lastTime = now
        val speed = abs(lastValue - value)
        lastValue = value
    
        // 防抖
        if (interval < 20 || interval >= 1001) return
    
        // Example: speed 4 gives 1.4. SoundPlayer clamps the rate to 0.5–2 and plays only after
        // init.
        val pitchFactor = when {
            speed >= 5 -> 1.8f
            speed >= 3 -> 1.4f
            else -> 1.0f
        }
    
        // 🔊 声音
        SoundPlayer.play(pitchFactor)
    
        // 📳 震动
        VibratorHelper.vibrate(context, 12)
    }
}
