/*
 * Caps the camera model's maximum recording duration when a single background video (not a
 * multi-video one) is set and reports a positive maximum duration. applyMaxDuration checks both
 * conditions. It then lets applyDuration take the smaller of the policy's limit and the video's
 * limit and add the model's baseDuration. The sum is stored back in the model and handed to the
 * recorder through setRecordSpeed as a GeckoConfig.
 */
package com.ss.android.ugc.aweme.shortvideo

import com.bytedance.creativex.recorder.camera.api.GeckoConfig
import com.bytedance.creativex.recorder.camera.api.RecordControl
import com.ss.android.ugc.aweme.shortvideo.recordcontrol.DurationPolicy
import com.ss.android.ugc.aweme.sticker.model.BackgroundVideo
import kotlin.math.min

class RecordDurationController(
    private val recordControlApi: RecordControl,
    private val cameraComponentModel: CameraComponentModel,
    private val calculator: DurationPolicy
) {
    fun applyMaxDuration() {
        val maxDuration = getMaxDuration()
        if (maxDuration > 0 && hasSingleBackgroundVideo()) {
            applyDuration(maxDuration)
        }
    }

    private fun applyDuration(limit: Long) {
        val policyDuration = calculator.getMaxDuration(cameraComponentModel)

        // From applyMaxDuration the limit is always positive. For example, a policy value of 60000
        // and a limit of 15000 give 15000 before baseDuration is added.
        val duration =
            if (limit > 0) {
                min(policyDuration, limit)
            } else {
                policyDuration
            }

        val newDuration = cameraComponentModel.baseDuration + duration
        cameraComponentModel.maxDuration = newDuration

        val speed = GeckoConfig(newDuration)
        recordControlApi.setRecordSpeed(speed)
    }

    private fun getMaxDuration(): Long {
        val backgroundVideo = cameraComponentModel.backgroundVideo
        // With no background video this yields 0, so applyMaxDuration makes no change.
        return backgroundVideo?.getMaxDuration() ?: 0
    }

    private fun hasSingleBackgroundVideo(): Boolean {
        val backgroundVideo = cameraComponentModel.backgroundVideo
        return backgroundVideo != null && !backgroundVideo.isMultiBgVideo()
    }
}
