/*
 * Holds envelope animation and game downgrade switches and thresholds, overwritten from a JSON
 * string by parse, which returns the same instance.
 */
package com.edu.classroom.base.settings

import org.json.JSONObject

class EnvelopeGameDowngradeConfig {
    var envelopeDowngradeEnabled = true
    var envelopeAnimationScoreLimit = 7.0

    var gameDowngradeEnabled = false
    var gameEnableScore = 0.0
    var gameMinAvailableMemory = -1.0

    /**
     * Missing keys in valid JSON give false or NaN rather than the defaults; for example, no
     * "game_min_available_memory_limit" turns -1.0 into NaN. Unparsable input leaves every field
     * unchanged.
     */
    fun parse(config: String?): EnvelopeGameDowngradeConfig {
        try {
            val json = JSONObject(config)
            envelopeDowngradeEnabled = json.optBoolean("envelope_downgrade_enable")
            envelopeAnimationScoreLimit = json.optDouble("envelope_animation_score_limit")

            gameDowngradeEnabled = json.optBoolean("game_downgrade_enable")
            gameEnableScore = json.optDouble("game_enable_score")
            gameMinAvailableMemory = json.optDouble("game_min_available_memory_limit")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return this
    }
}
