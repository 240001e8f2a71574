// Stand-in for the recorder tools SDK's camera API (com.bytedance.creativex.recorder.camera.api, obfuscated `b`),
// outside code that can't be had: the interface its camera logic component hands out. Called members only, under the
// names their callers use.
package com.bytedance.creativex.recorder.camera.api

import android.view.View
import com.bytedance.livedata.LifecycleLiveData
import com.bytedance.livedata.LogicScope
import com.ss.android.ugc.asve.recorder.view.CameraRootView
import com.ss.android.ugc.aweme.shortvideo.CameraComponentModel
import com.ss.android.ugc.aweme.shortvideo.config.CameraConfig

interface b : LogicScope {
    /** the camera UI's visibility changes */
    fun G(): LifecycleLiveData<OnVisibilityChanged>

    /** the camera's view, which the host puts into its layout */
    fun t(): CameraRootView

    /** the preview's surface view, which the host sizes */
    fun v(): View

    /** the record session's model */
    fun h(): CameraComponentModel

    /** shows or hides the camera UI */
    fun a(event: VisibilityEvent)

    val cameraConfig: CameraConfig

    val extractController: ExtractController

    val cameraId: Int

    fun setTorch(on: Boolean)

    /** the camera in use (the session's camera id) */
    fun getCameraFacing(): Int

    /** switches between the two cameras */
    fun switchCamera()

    fun setAutoFocus(enabled: Boolean)

    /** the camera is ready to record (the stand-in opens no camera, so this is never fired) */
    val recordingReady: LifecycleLiveData<Boolean>

    /** the camera UI's controls move to a visibility (nothing here animates them) */
    val animVisibilityChangedEvent: LifecycleLiveData<AnimVisibilityChangedEvent>

    /** zooms by a drag of the record button (its distance, and the button's top) */
    fun b(zoom: Float, top: Float)

    /** drops the drag's zoom */
    fun A()

    /** the frames extracted while recording */
    interface ExtractController {
        val result: Any?
    }
}
