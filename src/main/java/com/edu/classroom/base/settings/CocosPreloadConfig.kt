/*
 * Reads three Cocos preload numbers from JSON into this instance, which then hands them out
 * through its getters.
 */
package com.edu.classroom.base.settings

import org.json.JSONObject

class CocosPreloadConfig {
        private var preloadClearInterval: Long = 0L
        private var preloadSizeLimit: Long = 0L
        private var preloadEnable: Long = 0L

    fun getPreloadClearInterval(): Long {
        return preloadClearInterval
    }

    fun getPreloadSizeLimit(): Long {
        return preloadSizeLimit
    }

    fun getPreloadEnable(): Long {
        return preloadEnable
    }

    /**
     * Fills this instance in place and returns it; a missing key reads as 0, and null, empty or
     * malformed input is caught by the broad catch, leaving earlier values, which are 0 on a fresh
     * object.
     */
    fun parseFrom(rawJson: String?): CocosPreloadConfig {
        try {
            val json = JSONObject(rawJson)
            preloadClearInterval = json.optLong("cocos_preload_clear_time_interval")
            preloadSizeLimit = json.optLong("cocos_preload_size_limit")
            preloadEnable = json.optLong("cocos_preload_enable")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return this
    }

}
