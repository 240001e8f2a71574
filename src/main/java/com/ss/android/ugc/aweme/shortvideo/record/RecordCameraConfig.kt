package com.ss.android.ugc.aweme.shortvideo.record

import com.ss.android.ugc.asve.recorder.view.CameraRootView

/**
 * Every property except cameraId is a non-open val with a fixed initializer, so all instances
 * report these same values. Only cameraId can change.
 */
open class RecordCameraConfig {
    val previewParams: RecordCallbacks = RecordCallbacks()
    val onCameraOpened: ((CameraRootView) -> Unit)? = null

    val isCameraOpened: Boolean = false

    /**
     * The stage of opening the camera
     */
    val openCameraStage: OpenCameraStage = OpenCameraStage.STAGE_ON_CREATE

    /**
     * Settings of camera id
     */
    var cameraId: Int? = null

    /**
     * -1 is the same value DefaultCameraFacingResolver uses when no facing was found.
     */
    val cameraFacing: Int = -1

    /**
     * Whether to enable switching flashlight
     */
    val isEnableFlash: Boolean = false

    /**
     * Whether to enable beauty
     */
    val isEnableBeauty: Boolean = false

    val isEnableFocus: Boolean = false
    /**
     * whether to enable zoom
     */
    val isEnableZoom: Boolean = false

    val isEnableExposure: Boolean = false
    /**
     * Whether to enable specifying audio input
     */
    val isEnableAudio = false

    /**
     * Whether to turn on autofocus
     */
    val isAutoFocus = true

    /**
     * Whether to enable preview sound
     */
    val isEnableSound: Boolean = true

    /**
     * Whether to turn on torch
     */
    val isEnableTorch: Boolean = false

    /**
     * Camera Type
     */
    val cameraName = "default"

    /**
     * Whether to turn on high dynamic range imaging
     */
    val isEnableHdr = false

    /**
     * Whether to switch video anti-shake
     */
    val isEnableStabilization = false

    val timeoutMillis = 200L

    /**
     * Whether to enable video recording duration limit
     */
    val isEnableRecordLimit: Boolean = false

    val maxRetry: Int = 0

    val degradationConfig: CameraDegradationConfig = CameraDegradationConfig()

    val previewWidth: Int = 0

    val zoomRatio: Float = 0.8f


    val isEnableMirror: Boolean = false

    /**
     * Whether to enable camera switching
     */
    val isEnableCameraSwitch: Boolean = false

    val isEnableVolume: Boolean = false

    companion object
}
