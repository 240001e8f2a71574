/*
 * Builds a PCM WAV header in little-endian order, with the RIFF, fmt and data chunks, from the
 * audio format and data size. The caller writes the sample bytes after it.
 */
package com.edu.android.daliketang.exam.util

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The 44-byte header of a PCM WAV file whose sample data is [dataLength] bytes long.
 */
class WavHeaderWriter(
    private val sampleRate: Int,
    private val channelCount: Int,
    private val bitsPerSample: Int,
    private val dataLength: Long
) {
    fun build(): ByteArray {
        // Stereo at 16 bits gives 4 bytes per frame; at 16000 Hz the byte rate is 64000.
        val blockAlign = channelCount * bitsPerSample / 8
        // The RIFF size is the file size minus 8, hence 36 plus the data length; lengths above
        // Int.MAX_VALUE wrap when narrowed.
        return ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray(Charsets.US_ASCII))
            .putInt((36 + dataLength).toInt())
            .put("WAVE".toByteArray(Charsets.US_ASCII))
            .put("fmt ".toByteArray(Charsets.US_ASCII))
            .putInt(16)
            .putShort(1)
            .putShort(channelCount.toShort())
            .putInt(sampleRate)
            .putInt(sampleRate * blockAlign)
            .putShort(blockAlign.toShort())
            .putShort(bitsPerSample.toShort())
            .put("data".toByteArray(Charsets.US_ASCII))
            .putInt(dataLength.toInt())
            .array()
    }
}
