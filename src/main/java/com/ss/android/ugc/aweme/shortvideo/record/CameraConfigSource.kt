/*
 * Supplies optional camera settings, which may be null, and a camera enabled flag.
 */
package com.ss.android.ugc.aweme.shortvideo.record

import com.ss.android.ugc.asve.recorder.camera.settings.CameraSettings

interface CameraConfigSource {

    fun getCameraSettings(): CameraSettings?

    val isCameraEnabled: Boolean
}
