/*
 * Holds recording quality and bitrate settings, which default to 18, 2.25, mode 1 and profile
 * level 1.
 */
package com.ss.android.ugc.aweme.shortvideo.recordcontrol

data class RecordControlSetting(
    val recordQuality: Int = 18,
    val recordBitrate: Float = 2.25f,
    val bitrateMode: Int = 1,
    val hardwareProfileLevel: Int = 1
)
