/*
 * Describes how recorded video is encoded and where it is written; only defaultZoom has a default,
 * 1.
 */
package com.ss.android.ugc.asve.context

import com.ss.android.ugc.asve.constant.AS_ENCODE_PROFILE

interface EncodeOptions {
    val outputPath: String
    val defaultZoom: Float get() = 1F
    val isFlashEnabled: Boolean
    val isAutoExposure: Boolean
    val maxZoom: Float
    /**
     * toVEEncodeProfile turns this into the VE SDK profile.
     */
    val encodeProfile: AS_ENCODE_PROFILE
    val bitrate: Int
    val isHardwareEncode: Boolean
}
