/*
 * Supplies fixed encode options through EncodeOptions: getBitrate gives 15, getMaxZoom gives 4.0,
 * isAutoExposure and isHardwareEncode give false, and the encode profile is MAIN, while the
 * default zoom comes from EncodeOptions.Defaults.
 */
package com.ss.android.ugc.aweme.shortvideo.record

import android.hardware.Camera
import com.ss.android.ugc.asve.constant.AS_ENCODE_PROFILE
import com.ss.android.ugc.asve.context.EncodeOptions
import com.ss.android.ugc.aweme.shortvideo.CameraComponentModel

class CameraEncodeConfig(cameraComponentModel: CameraComponentModel) : EncodeOptions {
    /**
     * The only value taken from the model, read once at construction: true when its e field equals
     * CAMERA_FACING_FRONT, and isFlashEnabled reports it.
     */
    private val mFrontCamera: Boolean = cameraComponentModel.e == Camera.CameraInfo.CAMERA_FACING_FRONT
    private val mHardwareEncode: Boolean = false
    private val qualityFactor: Float = 4.0f
    private val frameRate: Int = 15
    private val audioEnabled: Boolean = false

    override fun getBitrate(): Int {
        return frameRate
    }

    override fun getDefaultZoom(): Float {
        return EncodeOptions.Defaults.getDefaultZoom(this)
    }

    override fun isAutoExposure(): Boolean {
        return mHardwareEncode
    }

    override fun getMaxZoom(): Float {
        return qualityFactor
    }

    override fun isFlashEnabled(): Boolean {
        return mFrontCamera
    }

    override fun getOutputPath(): String {
        return ""
    }

    override fun getEncodeProfile(): AS_ENCODE_PROFILE {
        return AS_ENCODE_PROFILE.AS_ENCODE_PROFILE_MAIN
    }

    override fun isHardwareEncode(): Boolean {
        return audioEnabled
    }
}
