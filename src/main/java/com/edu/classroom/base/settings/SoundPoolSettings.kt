/*
 * Sets useSystemSoundpool from use_system_soundpool, true only for 1 or a missing key; any
 * exception while parsing keeps the current value.
 */
package com.edu.classroom.base.settings

import org.json.JSONObject

class SoundPoolSettings {
    var useSystemSoundpool: Boolean = true

    fun parse(json: String?): SoundPoolSettings {
        return apply {
            try {
                useSystemSoundpool =
                        JSONObject(json).optInt("use_system_soundpool", 1) == 1
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
