package com.edu.android.daliketang.audiofollow.record

import android.media.AudioFormat
import com.edu.android.daliketang.exam.util.WavHeaderWriter
import java.io.ByteArrayOutputStream

/**
 * One chunk of recorded buffers as a WAV file: the 44-byte header, then the bytes each buffer holds, in order. The
 * buffers go back to their pool once copied.
 */
class WavEncoder(
    private val sampleRate: Int,
    channelConfig: Int,
    audioFormat: Int,
    private val chunk: List<AudioBufferPool.AudioBuffer>
) {
    private val channelCount = if (channelConfig == AudioFormat.CHANNEL_IN_STEREO) 2 else 1
    private val bitsPerSample = if (audioFormat == AudioFormat.ENCODING_PCM_8BIT) 8 else 16

    fun toWavBytes(): ByteArray {
        val pcm = ByteArrayOutputStream()
        chunk.forEach {
            pcm.write(it.getData(), 0, it.getFilledBytes())
            it.release("wav")
        }
        return WavHeaderWriter(sampleRate, channelCount, bitsPerSample, pcm.size().toLong()).build() + pcm.toByteArray()
    }
}
