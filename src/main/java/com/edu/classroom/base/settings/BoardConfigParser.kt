/*
 * Parses a JSON board settings string into a DeviceDowngradeConfig, using the per-key fallbacks
 * passed to each opt call when a key is absent.
 */
package com.edu.classroom.base.settings

import org.json.JSONException
import org.json.JSONObject

class BoardConfigParser {
    fun parse(rawConfig: String?): DeviceDowngradeConfig {
        val config = DeviceDowngradeConfig()
        // Null, empty or malformed input returns the object as its constructor built it, without
        // the fallbacks given to the opt calls below.
        if (rawConfig.isNullOrEmpty()) return config
        try {
            val json = JSONObject(rawConfig)
            config.enabled = json.optBoolean("bitmap_render", true)
            config.downgraded = json.optBoolean("black_board_bitmap_render", false)
            config.scoreLimit = json.optDouble("laser_pen_width", 8.0)
            config.memoryLimit = json.optDouble("laser_pen_show_time_duration", 400.0)
            config.animationEnabled = json.optBoolean("enable_laser_cursor", true)
            config.level = json.optInt("board_stroke_plan", 0)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return config
    }
}
