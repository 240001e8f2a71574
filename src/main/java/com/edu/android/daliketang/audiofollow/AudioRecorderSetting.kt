/*
 * Holds recorder parameters: a fixed mono 16 kHz 16-bit format, plus an adjustable chunk duration
 * and push format.
 */
package com.edu.android.daliketang.audiofollow

class AudioRecorderSetting {

    val channelCount = 1
    val sampleRate = 16000
    val bitDepth = 16
    /**
     * Two bytes per sample follows from the 16-bit depth. At 16000 samples a second on one channel
     * that is 32000 bytes a second, so a 500 ms chunk holds 16000 bytes.
     */
    val bytesPerSample = 2

    private var pushFormat: Int = 0

    private var chunkDurationMs: Long = 500

    fun setChunkDurationMs(duration: Long) {
        chunkDurationMs = duration
    }

    fun getChunkDurationMs() = chunkDurationMs

    fun getPushFormat(): Int {
        return pushFormat
    }

    fun setPushFormat(format: Int) {
        pushFormat = format
    }

    annotation class PushFormat {
    }
}
