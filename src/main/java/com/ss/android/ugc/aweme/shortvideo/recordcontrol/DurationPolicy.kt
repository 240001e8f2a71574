/*
 * Computes a maximum record duration from the camera model. The default policy picks a base from
 * shootMode and subtracts timeOffset.
 */
package com.ss.android.ugc.aweme.shortvideo.recordcontrol

import com.ss.android.ugc.aweme.shortvideo.CameraComponentModel

interface DurationPolicy {
    fun getMaxDuration(context: CameraComponentModel): Long

    class DefaultDurationPolicy(
        private val shootMode: ((Boolean) -> Long) = {
            if (it) {
                60000L
            } else {
                15000L
            }
        }
    ) : DurationPolicy {
        override fun getMaxDuration(context: CameraComponentModel): Long {
            val mode = context.shootMode
            // For example, shootMode true and timeOffset 5000 give 60000 - 5000 = 55000. An offset
            // larger than the base gives a negative result.
            return shootMode(mode) - context.timeOffset
        }
    }
}
