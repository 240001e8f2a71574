/*
 * Lists camera settings where every property has a default, so an implementation overrides only
 * what it needs, and DefaultCameraOptions overrides nothing. The defaults are the front lens,
 * TYPE1 camera, the picture-size option flag, 10 fps, zoom 0, and mirroring and autofocus on, with
 * torch, HDR and night mode off.
 */
package com.ss.android.ugc.asve.context

import com.edu.android.daliketang.R
import com.ss.android.ugc.asve.constant.AS_CAMERA_LENS_FACING
import com.ss.android.ugc.asve.constant.AS_CAMERA_OPTION_FLAG
import com.ss.android.vesdk.VECameraSettings
import com.ss.android.vesdk.VEDisplaySettings

interface CameraOptions {
    val lensFacing: AS_CAMERA_LENS_FACING get() = AS_CAMERA_LENS_FACING.AS_CAMERA_LENS_FRONT
    val cameraType: VECameraSettings.CAMERA_TYPE get() = VECameraSettings.CAMERA_TYPE.TYPE1
    val optionFlag: Byte get() = AS_CAMERA_OPTION_FLAG.AS_OPTION_FLAG_PICTURE_SIZE.option
    /**
     * Empty by default, so no resolution list is given unless overridden.
     */
    val supportedResolutions: IntArray get() = intArrayOf()
    val frameRate: Int get() = 10
    val initialZoom: Int get() = 0
    val displaySettings: VEDisplaySettings? get() = null
    val focusDrawableRes: Int get() = R.drawable.focusing_button
    val isMirrorEnabled: Boolean get() = true
    val isTorchEnabled: Boolean get() = false
    val isHdrEnabled: Boolean get() = false
    val isNightModeEnabled: Boolean get() = false
    val isAutoFocusEnabled: Boolean get() = true
}
