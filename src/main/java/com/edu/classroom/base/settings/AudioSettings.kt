/*
 * Turns a JSON string of audio options into seven read-only flags on this instance, which parse
 * updates in place and returns for chaining. Only parse can change the flags, and a string that
 * fails to parse as a JSON object leaves them as they were.
 */
package com.edu.classroom.base.settings

import org.json.JSONException
import org.json.JSONObject

class AudioSettings {
    var audioSilentStrategy: Boolean = true
        get() = field
        private set

    var audioUpload: Boolean = true
        get() = field
        private set

    var audioEarphoneChannelStrategy: Boolean = false
        get() = field
        private set

    var teacherStreamHighPriorityEnable: Boolean = false
        get() = field
        private set

    var previewHighQualitySwitch: Boolean = true
        get() = field
        private set

    var enableAlog: Boolean = true
        get() = field
        private set

    var muteTeacherWhenGroupPk: Boolean = false
        get() = field
        private set

    fun parse(json: String?): AudioSettings {
        return apply {
            try {
                val jsonObject = JSONObject(json)
                // The mapping is inverted: the flag is true when the key is 0 or absent, so
                // {"audio_silent_strategy": 1} turns it off.
                audioSilentStrategy =
                        jsonObject.optInt("audio_silent_strategy", 0) == 0
                audioUpload =
                        jsonObject.optBoolean("audio_upload", true)
                // This mapping is also inverted, but the absent-key default is 1, so the flag
                // stays false unless the key is explicitly 0.
                audioEarphoneChannelStrategy =
                        jsonObject.optInt("audio_earphone_channel_strategy", 1) == 0
                teacherStreamHighPriorityEnable =
                        jsonObject.optInt("teacher_stream_high_priority_enable", 0) == 1
                previewHighQualitySwitch =
                        jsonObject.optInt("preview_high_quality_switch", 1) == 1
                enableAlog =
                    jsonObject.optInt("enable_alog", 1) == 1
                muteTeacherWhenGroupPk =
                    jsonObject.optInt("mute_teacher_when_group_pk", 0) == 1
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
}
