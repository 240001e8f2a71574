/*
 * Parses four 0/1 switches from JSON into a FeatureFlagsConfig, each one on unless its key holds a
 * value other than 1.
 */
package com.edu.classroom.base.settings

import org.json.JSONException
import org.json.JSONObject

class DiffSwitchParser {
    fun parse(rawConfig: String?): FeatureFlagsConfig {
        val config = FeatureFlagsConfig()
        if (rawConfig.isNullOrEmpty()) return config
        try {
            val json = JSONObject(rawConfig)
            config.showHeader = isSwitchOn(json.optInt("envelope_with_diff", 1))
            config.showFooter = isSwitchOn(json.optInt("signin_with_diff", 1))
            config.showSidebar = isSwitchOn(json.optInt("handup_with_diff", 1))
            config.showToolbar = isSwitchOn(json.optInt("survey_with_diff", 1))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return config
    }

    /**
     * Only exactly 1 counts as on, so {"signin_with_diff":0} turns showFooter off, while absent
     * keys fall back to 1 and stay on.
     */
    private fun isSwitchOn(switch: Int): Boolean = switch == 1
}
