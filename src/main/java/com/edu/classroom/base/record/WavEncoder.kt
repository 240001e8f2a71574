/*
 * Builds an in-memory WAV file from recorded PCM buffers. The constructor adds up the buffers'
 * valid sizes and fills a fixed 44-byte RIFF header. Sizes and format fields are written low byte
 * first. Channel count and bit depth come from the Android channel and encoding constants, and any
 * other value throws IllegalArgumentException. toByteArray then appends each buffer's valid bytes
 * after that header. The lengths are fixed at construction, so the buffers' sizes must not change
 * before toByteArray is called.
 */
package com.edu.classroom.base.record

import android.media.AudioFormat

class WavEncoder(sampleRate: Int, channelConfig: Int, audioFormat: Int, private val audioBuffers: List<AudioBufferPool.AudioBuffer>) {

    @Volatile
    private var sourceSet = false
    // 44 字节的 WAV (RIFF) 文件头
    private val header = ByteArray(44)

    init {
        // Only each buffer's size counts, not the length of its whole data array.
        val len = audioBuffers.map{it.size}.sum()
        header[0]='R'.toByte()
        header[1] = 'I'.toByte()
        header[3]='F'.toByte()
        header[2] = header[3]
        // The RIFF chunk size is the data length plus the 36 header bytes that follow this field;
        // for len 1000 it is 1036, written as 0x0C, 0x04, 0, 0.
        header[4] = ((len +  36).and(0xFF)).toByte()
        header[5] = ((len + 36).shr(8).and(0xFF)).toByte()
        header[6] = ((len + 36).shr(16).and(0xFF)).toByte()
        header[7] = ((len + 36).shr(24).and(0xFF)).toByte()

        header[8]='W'.toByte()
        header[9] = 'A'.toByte()
        header[10]='V'.toByte()
        header[11]='E'.toByte()

        header[12]='f'.toByte()
        header[13] = 'm'.toByte()
        header[14]='t'.toByte()
        header[15]=' '.toByte()

        header[16]=16
        header[17]=0
        header[18]=0
        header[19]=0

        header[20]=1
        header[21]=0

        val channelCount = when (channelConfig) {
            AudioFormat.CHANNEL_IN_STEREO -> {
                2
            }
            AudioFormat.CHANNEL_IN_MONO -> {
                1
            }
            else -> {
                throw IllegalArgumentException("channel config is not valid")
            }
        }

        header[22] = channelCount.toByte()
        header[23] = 0

        header[24] = (sampleRate.and(0xFF)).toByte()
        header[25] = (sampleRate.shr(8).and(0xFF)).toByte()
        header[26] = (sampleRate.shr(16).and(0xFF)).toByte()
        header[27] = (sampleRate.shr(24).and(0xFF)).toByte()

        val sampleBitCount = when(audioFormat) {
            AudioFormat.ENCODING_PCM_8BIT -> {
                8
            }
            AudioFormat.ENCODING_PCM_16BIT -> {
                16
            }
            AudioFormat.ENCODING_PCM_FLOAT -> {
                32
            }
            else -> throw IllegalArgumentException("audio format is not valid")
        }

        // For 16000 Hz mono 16-bit this gives 32000 bytes per second, and the block align below
        // becomes 2.
        val byteRate = sampleRate * sampleBitCount * channelCount / 8

        header[28] = (byteRate.and(0xFF)).toByte()
        header[29] = (byteRate.shr(8).and(0xFF)).toByte()
        header[30] = (byteRate.shr(16).and(0xFF)).toByte()
        header[31] = (byteRate.shr(24).and(0xFF)).toByte()

        header[32] = (channelCount * sampleBitCount / 8).toByte()
        header[33] = 0

        header[34] = sampleBitCount.toByte()
        header[35] = 0

        header[36] = 'd'.toByte()
        header[37] = 'a'.toByte()
        header[38] = header[14]
        header[39] = header[37]

        header[40] = (len.and(0xFF)).toByte()
        header[41] = (len.shr(8).and(0xFF)).toByte()
        header[42] = (len.shr(16).and(0xFF)).toByte()
        header[43] = (len.shr(24).and(0xFF)).toByte()
    }

    fun toByteArray(): ByteArray {
        // Each += below creates a new array, so the header array itself is never changed and
        // toByteArray can be called again.
        var finalArray = header
        for (i in audioBuffers.indices) {
            // copyOf trims each buffer to its valid bytes, dropping unused capacity.
            finalArray += audioBuffers[i].data.copyOf(audioBuffers[i].size)
        }
        return finalArray
    }

    fun setSource(source: String) {
        audioBuffers.asSequence().forEach {
            it.release(source)
        }
        sourceSet = true
    }

}
