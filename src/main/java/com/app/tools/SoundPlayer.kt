/*
 * Plays one loaded click sound through a single SoundPool; init builds the pool and loads the
 * sound once, and release frees it so a later init can rebuild it.
 */
package com.app.tools

import android.content.Context
import android.media.SoundPool
import app.res.RawRes

object SoundPlayer {
    private var soundPool: SoundPool? = null
    private var soundId = 0

    fun init(context: Context) {
        if (soundPool != null) return

        soundPool = SoundPool.Builder()
            .setMaxStreams(4)
            .build()

        soundId = soundPool!!.load(
            context,
            RawRes.gear_click2,
            1
        )
    }

    fun play(speed: Float) {
        // The rate is clamped to 0.5..2, so a speed of 3 plays at 2; before init or after release
        // nothing plays.
        val rate = speed.coerceIn(0.5f, 2f)

        soundPool?.play(
            soundId,
            1f,
            1f,
            0,
            0,
            rate
        )
    }

    fun release() {
        soundPool?.release()
        soundPool = null
    }
}
