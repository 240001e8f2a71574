/*
 * Immutable holder of four camera degradation settings, each off or zero unless passed in.
 */
package com.ss.android.ugc.aweme.shortvideo.record

data class CameraDegradationConfig(
    val isOpenCameraDegradation: Boolean = false,
    val cameraDegradationTime: Int = 0,
    val enableRemoveCameraOpened: Boolean = false,
    val enableCameraActivityLifecyle: Boolean = false
)
