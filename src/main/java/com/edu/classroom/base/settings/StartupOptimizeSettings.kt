/*
 * Fills a new ClassroomConfig from startup JSON with a default per key, such as 880 for
 * init_fragment_delay and 5 for authorization_api_timeout; null, empty or malformed input returns
 * the config untouched.
 */
package com.edu.classroom.base.settings

import org.json.JSONException
import org.json.JSONObject

class StartupOptimizeSettings {
    fun parse(data: String?): ClassroomConfig {
        val config = ClassroomConfig()
        if (data == null || data.isEmpty()) return config
        try {
            val configJson = JSONObject(data)
            config.durationOptimizeSwitcher = configJson.optBoolean("duration_optimize_switcher", false)
            config.playerPreloadOptimize = configJson.optBoolean("player_preload_optimize", false)
            config.initFragmentDelay = configJson.optInt("init_fragment_delay", 880)
            config.authorizationSwitcher = configJson.optBoolean("authorization_switcher", true)
            config.authorizationApiTimeout = configJson.optInt("authorization_api_timeout", 5)
            config.lottieCacheOptimize = configJson.optBoolean("lottie_cache_optimize", false)
            config.showInterceptPreparePage = configJson.optBoolean("show_intercept_prepare_page", false)
            // The key name differs from the field: intercept_prepare_max_duration, with a default
            // of 30, lands in timeoutSeconds.
            config.timeoutSeconds = configJson.optInt("intercept_prepare_max_duration", 30)
            // Only exactly 1 enables it, so 2 gives false, and an absent key counts as 0.
            config.roomSupportCheckOpen = configJson.optInt("room_support_check_open", 0) == 1
            // optDouble falls back to 0.0 when the key is missing or not a number.
            config.deviceScore = configJson.optDouble("device_score", 0.0)
            config.useClassroomThreadpool = configJson.optBoolean("use_classroom_threadpool", true)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return config
    }
}
