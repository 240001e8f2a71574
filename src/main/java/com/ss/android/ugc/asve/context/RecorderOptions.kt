/*
 * Exposes a recorder's current state and settings: the camera in use, resolution, recording, audio
 * and mirroring flags, a duration, and nested extra, reaction, encode and camera options. Only
 * preview visibility and face detection have defaults, both false, and the preview surface may be
 * null.
 */
package com.ss.android.ugc.asve.context

import android.view.SurfaceHolder
import com.ss.android.ugc.asve.recorder.Recorder
import kotlin.Pair

interface RecorderOptions {
    val recorder: Recorder
    val cameraId: Int
    val isCameraFacingFront: Boolean
    /**
     * A kotlin.Pair of two Ints; nothing here says which component is the width.
     */
    val resolution: Pair<Int, Int>
    val isTorchOn: Boolean
    val isCameraReady: Boolean
    val previewSurface: SurfaceHolder?

    val isRecordingStarted: Boolean
    val isRecordingPaused: Boolean
    val isAudioMuted: Boolean
    val isReversed: Boolean
    val isStabilized: Boolean

    val extraConfig: ExtraConfig
    val reactionConfig: ReactionConfig

    val isSoundEnabled: Boolean
    val isFilterEnabled: Boolean
    val isLowLatency: Boolean
    val isMirrored: Boolean

    val isPreviewVisible: Boolean get() = false
    val isFaceDetectEnabled: Boolean get() = false

    val duration: Long

    val encodeOptions: EncodeOptions
    val cameraOptions: CameraOptions
}
