/*
 * Callbacks to supply an audio frame by timestamp and to receive frames per channel.
 */
package com.edu.classroom.compat.oner

interface AudioFrameListener {
    fun readAudioFrame(timestamp: Long): ByteArray?

    fun onAudioFrame(audioFrame: ByteArray?, channelId: String?, ts: Long)
}
