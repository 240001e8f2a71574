/*
 * Decides whether the envelope animation should be downgraded by comparing the device score
 * against a configured limit; all three settings are read once when the object is built, so later
 * settings changes are not seen.
 */
package com.edu.classroom.envelope.downgrade

import android.os.Bundle
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.envelope.api.EnvelopeLogger

class EnvelopeDowngradeChecker {


    private val deviceScore = CoreSettingsManager.getSettings().roomSettings()?.deviceScore ?: 0.0
    private val downgradeEnabled = CoreSettingsManager.getSettings().downgradeSettings()?.envelopeDowngradeEnabled ?: false
    private val animationScore = CoreSettingsManager.getSettings().downgradeSettings()?.envelopeAnimationScoreLimit ?: 0.0

    /**
     * Logs the three inputs before deciding; with the switch on, a score of 5.2 against a limit of
     * 6.0 returns true.
     */
    fun shouldDowngrade(): Boolean {

        var bundle = Bundle()
        bundle.putBoolean("envelope_downgrade_enable",downgradeEnabled)
        bundle.putString("device_score",""+deviceScore)
        bundle.putString("envelope_animation_score",""+animationScore)
        EnvelopeLogger.i("envelope_downgrade_info",bundle)

        // a score of 0 means the device score is unknown
        return downgradeEnabled && deviceScore != 0.0 && deviceScore < animationScore
    }
}
