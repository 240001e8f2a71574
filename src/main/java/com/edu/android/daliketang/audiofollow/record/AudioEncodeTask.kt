/*
 * Encodes a batch of pooled buffers with an Opus encoder and then returns the buffers to their
 * pool.
 */
package com.edu.android.daliketang.audiofollow.record

import com.bytedance.edu.opus.OpusEncoder

class AudioEncodeTask(
    private val audioBuffers: List<AudioBufferPool.AudioBuffer>, private val encoder: OpusEncoder) {

    /**
     * Buffers are released only after encodeAll has returned, so they cannot be reacquired and
     * refilled while they are being encoded.
     */
    fun encode(): ByteArray {
        val bytes = encoder.encodeAll(audioBuffers.map {
            it.getData()
        })
        releaseBuffers("manual_release")
        return bytes
    }

    // Hands every buffer back to its pool.
    fun releaseBuffers(source: String) {
        audioBuffers.forEach {
            it.release(source)
        }
    }
}
