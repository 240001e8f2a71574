/*
 * Exposes the model's duet fields as ExtraConfig, read once at construction: isEnabled is whether
 * t?.a() is non-null, getName gives l.d, getPath gives l.c, getWidth and getHeight give l.h and
 * l.i, and isReverse is always false.
 */
package com.ss.android.ugc.aweme.shortvideo.record

import com.ss.android.ugc.aweme.shortvideo.CameraComponentModel
import com.ss.android.ugc.asve.context.ExtraConfig

class DuetConfig(cameraComponentModel: CameraComponentModel): ExtraConfig {
    private val hasGameDuetResource: Boolean = cameraComponentModel.t?.a() != null
    /**
     * A null path becomes an empty string, so getName and getPath never return null.
     */
    private val duetVideoPath: String = cameraComponentModel.l.d ?: ""
    private val duetAudioPath: String = cameraComponentModel.l.c ?: ""
    private val duetWidth: Int = cameraComponentModel.l.h
    private val duetHeight: Int = cameraComponentModel.l.i
    private val duetEnabled: Boolean = false

    override fun isReverse(): Boolean {
        return duetEnabled
    }

    override fun getPath(): String {
        return duetAudioPath
    }

    override fun getWidth(): Int {
        return duetWidth
    }

    override fun isEnabled(): Boolean {
        return hasGameDuetResource
    }

    override fun getHeight(): Int {
        return duetHeight
    }

    override fun getName(): String {
        return duetVideoPath
    }
}
