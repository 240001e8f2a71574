/*
 * Puts the recording implementation behind the AudioRecorderFactory interface, so callers depend
 * only on that interface.
 */
package com.edu.android.daliketang.audiofollow.record.impl

import com.edu.android.daliketang.audiofollow.AudioRecorderSetting
import com.edu.android.daliketang.audiofollow.record.AudioRecorder
import com.edu.android.daliketang.audiofollow.record.AudioRecorderFactory

/**
 * Makes the microphone recorder (AudioRecordImpl) for the given setting.
 */
class DefaultRecorderFactory : AudioRecorderFactory {
    /**
     * Each call builds a new recorder from the setting; nothing is cached or shared between calls.
     */
    override fun createRecorder(setting: AudioRecorderSetting): AudioRecorder = AudioRecordImpl(setting)
}
