/*
 * Reads use_fast_mode_playback into a new BooleanSwitch, defaulting to true when the key is
 * missing; null, empty or unparsable input returns the switch without setting enabled.
 */
package com.edu.classroom.base.settings

import org.json.JSONException
import org.json.JSONObject

class FastModePlaybackSettings {
    fun parse(json: String?): BooleanSwitch {
        val booleanSwitch = BooleanSwitch()
        if (json.isNullOrEmpty()) return booleanSwitch
        try {
            val jsonObject = JSONObject(json)
            booleanSwitch.enabled = jsonObject.optBoolean("use_fast_mode_playback", true)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return booleanSwitch
    }

}
