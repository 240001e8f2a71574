// Stand-in for the audio recording library's listener (org.audio.record.AudioRecordListener), outside code that can't
// be had, written from its implementation (the recorder's audio record callbacks): told of the recording's status,
// its release, each progress tick, each PCM chunk and its end.
package org.audio.record

interface AudioRecordListener {
    fun onRecordStatus(recordStatus: Boolean)

    fun onRecordReleased()

    fun onRecordProgress(cur: Int, max: Int, maxBackgroundFrequency: Double): Int

    fun onPcmData(data: ByteArray, length: Int): Int

    fun onRecordEnd(canceled: Boolean): Int
}
