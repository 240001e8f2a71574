package com.edu.aperture

import com.edu.classroom.base.record.AudioRecorder
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound reference to the level monitor's audioRecorder property; reads and writes go to its
 * field.
 */
class AudioRecorderProperty internal constructor(monitor: AudioLevelMonitor) : MutablePropertyReference0Impl(
    monitor,
    AudioLevelMonitor::class.java,
    "audioRecorder",
    "getAudioRecorder()Lcom/edu/drariza/base/record/AudioRecorder;",
    0
) {
    override fun get(): Any? {
        return (receiver as AudioLevelMonitor).audioRecorder
    }

    /**
     * The value must be an AudioRecorder, otherwise the cast throws.
     */
    override fun set(value: Any?) {
        (receiver as AudioLevelMonitor).audioRecorder = value as AudioRecorder
    }
}
