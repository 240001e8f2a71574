/*
 * Turns a JSON string into a ClassVideoCacheConfig, falling back to that class's defaults.
 */
package com.edu.classroom.base.settings

import org.json.JSONException
import org.json.JSONObject

class ClassVideoConfigParser {
    fun parse(rawConfig: String?): ClassVideoCacheConfig {
        val config = ClassVideoCacheConfig()
        // The fallbacks below equal the class defaults (5,242,880 and 524,288,000 bytes), so a
        // missing key, null input or malformed JSON all yield the same values.
        if (rawConfig.isNullOrEmpty()) return config
        try {
            val json = JSONObject(rawConfig)
            config.preloadEnabled = json.optBoolean("class_video_open_preload", true)
            config.maxPreloadSize = json.optInt("class_video_max_preload_size", 5 * 1024 * 1024)
            config.maxLruSize = json.optInt("class_video_max_lru_size", 500 * 1024 * 1024)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return config
    }
}
