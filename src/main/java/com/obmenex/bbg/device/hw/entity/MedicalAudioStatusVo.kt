/*
 * A status plus an optional list of audio files, each with a name and storage path.
 */
package com.obmenex.bbg.device.hw.entity

/**
 * 医嘱语音状态：0 无音频，1 生成中，2 可下发，3 异常。
 */
data class MedicalAudioStatusVo(
    val status: Int = 0,
    val mp3List: List<Mp3Vo>? = null,
) {
    data class Mp3Vo(val mp3Name: String? = null, val mp3OssPath: String = "")
}
