package com.edu.aperture

import com.edu.classroom.base.record.AudioRecorder
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound reference to the manager's audioRecorder property; reads and writes go through the static
 * accessors.
 */
class AudioRecorderProperty(monitor: AudioRecorderManager) : MutablePropertyReference0Impl(
    monitor,
    AudioRecorderManager::class.java,
    "audioRecorder",
    "getAudioRecorder()Lcom/edu/drariza/base/record/AudioRecorder;",
    0
) {
    override fun get(): Any? {
        return AudioRecorderManager.getAudioRecorder(receiver as AudioRecorderManager)
    }

    /**
     * The value must be an AudioRecorder or null, otherwise the cast throws.
     */
    override fun set(value: Any?) {
        AudioRecorderManager.setAudioRecorder(receiver as AudioRecorderManager, value as AudioRecorder?)
    }
}
