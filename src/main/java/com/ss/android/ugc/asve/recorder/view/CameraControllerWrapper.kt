/*
 * Implements CameraController by forwarding every call to the controller given at construction,
 * with no checks, state or threading of its own. Results, callbacks and listeners pass through
 * unchanged, so behaviour, including on null listeners or a released camera, is whatever the
 * wrapped controller does. Kotlin property syntax such as controller.flashMode calls the wrapped
 * object's matching getter or setter.
 */
package com.ss.android.ugc.asve.recorder.view

import com.ss.android.ttvecamera.TECameraSettings
import com.ss.android.ugc.asve.callback.CameraListener
import com.ss.android.ugc.asve.recorder.camera.CameraController
import com.ss.android.ugc.asve.recorder.camera.CameraZoomListener
import com.ss.android.ugc.asve.recorder.camera.state.CameraState
import com.ss.android.vesdk.VERecorder
import com.ss.android.vesdk.v

class CameraControllerWrapper(ctrl: CameraController) : CameraController {
    /**
     * The only state; it never changes, so every method acts on the same underlying controller.
     */
    private val controller = ctrl
    override fun setFocusPoint3D(x: Float, y: Float, z: Float) =
        controller.setFocusPoint3D(x, y, z)

    override fun getFlashMode(): Int = controller.flashMode

    /**
     * Assignment through property syntax calls the wrapped controller's setFlashMode, so a later
     * getFlashMode reads back whatever that controller kept.
     */
    override fun setFlashMode(flashMode: Int) {
        controller.flashMode = flashMode
    }

    override fun setPreviewCallback(type: Int, callback: com.ss.android.medialib.camera.c?) =
        controller.setPreviewCallback(type, callback)

    override fun setPictureCallback(callback: com.ss.android.medialib.camera.f.b?) =
        controller.setPictureCallback(callback)

    override fun setEffectListener(listener: com.ss.android.medialib.presenter.c?) =
        controller.setEffectListener(listener)

    override fun setListener(listener: CameraListener?) =
        controller.setListener(listener)

    /**
     * Zoom listeners go straight to the wrapped controller; the wrapper keeps no list of its own,
     * so adding and removing are matched there.
     */
    override fun addZoomListener(zoomListener: CameraZoomListener) =
        controller.addZoomListener(zoomListener)

    override fun setErrorListener(listener: VERecorder.o?) =
        controller.setErrorListener(listener)

    /**
     * The callback is passed on untouched; when and on which thread it runs is decided by the
     * wrapped controller.
     */
    override fun runOnCameraReady(callback: () -> Unit) =
        controller.runOnCameraReady(callback)

    override fun setAutoFocusEnabled(enabled: Boolean) =
        controller.setAutoFocusEnabled(enabled)

    override fun updateOrientation(quaternion: FloatArray, timestamp: Double) =
        controller.updateOrientation(quaternion, timestamp)

    override fun isCameraOpened(): Boolean = controller.isCameraOpened

    override fun focusAt(x: Float, y: Float): Boolean =
        controller.focusAt(x, y)

    override fun setFaceDetectPoints(
        width: Int,
        height: Int,
        scale: Float,
        points: FloatArray
    ): Boolean = controller.setFaceDetectPoints(width, height, scale, points)

    override fun applySettings(setting: v): Boolean =
        controller.applySettings(setting)


    override fun getCameraId(): Int = controller.cameraId

    override fun setPhotoCallback(callback: com.ss.android.medialib.camera.f.b?) =
        controller.setPhotoCallback(callback)

    override fun setMirror(mirror: Boolean) =
        controller.setMirror(mirror)

    override fun removeZoomListener(zoomListener: CameraZoomListener) =
        controller.removeZoomListener(zoomListener)

    override fun setPreviewFps(fps: Int) =
        controller.setPreviewFps(fps)

    override fun setFrameCallback(type: Int, callback: com.ss.android.medialib.camera.c?) =
        controller.setFrameCallback(type, callback)

    override fun getZoomLevel(): Int = controller.zoomLevel

    /**
     * Writing zoomLevel calls the wrapped controller's setZoomLevel; no range check is done here,
     * so any clamping is up to that controller.
     */
    override fun setZoomLevel(level: Int) {
        controller.zoomLevel = level
    }

    override fun getPreviewWidth(): Int = controller.previewWidth

    override fun getPreviewHeight(): Int = controller.previewHeight

    override fun getCameraState(): CameraState = controller.cameraState

    /**
     * Release reaches the wrapped controller, but this wrapper keeps its reference, so calls made
     * afterwards are still forwarded to the released controller.
     */
    override fun release() = controller.release()

    override fun getRotation(): Int = controller.rotation

    override fun isFrontCamera(): Boolean = controller.isFrontCamera

    override fun getCameraFacing(): Int = controller.cameraFacing

    override fun startPreview() = controller.startPreview()

    override fun getZoomRatio(): Float = controller.zoomRatio

    /**
     * The list comes back exactly as the wrapped controller returns it; the wrapper makes no copy.
     */
    override fun getSupportedFrameRates(): MutableList<Int> = controller.supportedFrameRates

    override fun stopPreview() = controller.stopPreview()

    override fun isPreviewing(): Boolean {
        return controller.isPreviewing
    }

    override fun isFocusLocked(): Boolean = controller.isFocusLocked
    override fun isTorchOn(): Boolean = controller.isTorchOn

    override fun getCameraSettings(): TECameraSettings.b = controller.cameraSettings

}
