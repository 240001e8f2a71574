/*
 * Defines how a recorder is created from an AudioRecorderSetting.
 */
package com.edu.android.daliketang.audiofollow.record

import com.edu.android.daliketang.audiofollow.AudioRecorderSetting

interface AudioRecorderFactory {
    fun createRecorder(setting: AudioRecorderSetting) : AudioRecorder
}
