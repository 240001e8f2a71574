/*
 * Builds an AudioRecorderImpl from the given sample rate, channel, format and source settings. It
 * hands each recorder the executor from the injected ExecutorProvider, so callers never construct
 * recorders themselves.
 */
package com.edu.classroom.base.record

import com.edu.classroom.base.config.thread.ExecutorProvider
import javax.inject.Inject

class AudioRecorderFactory @Inject constructor(
    private val dispatchers: ExecutorProvider
) {
    fun createRecorder(
        sampleRate: Int,
        channelConfig: Int,
        audioFormat: Int,
        audioSource: Int
    ): AudioRecorder {
        return AudioRecorderImpl(
            sampleRate,
            channelConfig,
            audioFormat,
            audioSource,
            dispatchers.executor
        )
    }
}
