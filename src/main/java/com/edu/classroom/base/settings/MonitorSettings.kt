/*
 * Builds a ToolState from JSON, with collect_interval defaulting to 2 and each detection flag true
 * only for exactly 1, so a value of 2 gives false; null, empty or malformed input returns it
 * untouched.
 */
package com.edu.classroom.base.settings

import org.json.JSONException
import org.json.JSONObject

class MonitorSettings {
    fun parse(jsonStr: String?): ToolState {
        val toolState = ToolState()
        if (jsonStr == null || jsonStr.isEmpty()) return toolState
        try {
            val json = JSONObject(jsonStr)
            toolState.collectInterval = json.optInt("collect_interval", 2)
            toolState.bandwidthDetect = toBoolean(json.optInt("bandwidth_detect", 0))
            toolState.frameDetect = toBoolean(json.optInt("frame_detect", 0))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return toolState
    }

    private fun toBoolean(enabled: Int): Boolean {
        return enabled == 1
    }
}
