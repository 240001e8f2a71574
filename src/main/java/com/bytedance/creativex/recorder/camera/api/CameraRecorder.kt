/*
 * Contract for a camera recorder scope: accessors for the record view, recorder, effect
 * controller, config and model; setters for filters, stickers, torch, zoom, exposure and focus;
 * and lifecycle calls for pausing, switching cameras and releasing. State is published in two
 * ways. ObservableValue holders carry values such as flash, mirror, gesture and recording state.
 * LifecycleLiveData streams carry events such as capture, progress, record start, stop, reset and
 * visibility changes.
 */
package com.bytedance.creativex.recorder.camera.api

import android.view.ScaleGestureDetector
import android.view.SurfaceView
import com.bytedance.livedata.LifecycleLiveData
import com.bytedance.livedata.LogicScope
import com.bytedance.livedata.ObservableValue
import com.bytedance.creativex.recorder.gesture.api.GestureState
import com.ss.android.ugc.asve.recorder.VERecorderImpl
import com.ss.android.ugc.asve.recorder.effect.EffectController
import com.ss.android.ugc.asve.recorder.view.CameraRootView
import com.ss.android.ugc.aweme.shortvideo.CameraComponentModel
import com.ss.android.ugc.aweme.shortvideo.config.CameraConfig
import com.ss.android.ugc.aweme.sticker.SavePhotoStickerInfo
import com.ss.android.ugc.aweme.tools.ExtendedFilter
import com.ss.android.ugc.aweme.tools.RecordingSpeed
import com.ss.android.ugc.aweme.tools.extract.FrameExtractorApi

interface CameraRecorder : LogicScope {

    /**
     * Marked deprecated with an empty message, so callers get a warning but no hint about a
     * replacement.
     */
    @Deprecated("")
    fun getPreviewView(): SurfaceView

    fun getRecordView(): CameraRootView

    fun getRecorder(): VERecorderImpl

    fun getEffectManager(): EffectController

    fun getCameraConfig(): CameraConfig

    fun getCameraModel(): CameraComponentModel

    fun getCameraId(): Int

    fun applyFilter(extendedFilter: ExtendedFilter)

    fun setStickerWithIntensity(path: String, intensity: Float)

    fun setStickerPath(path: String)

    fun setTorch(requireOpen: Boolean)

    fun setZoom(value: Float)

    fun setExposure(exposure: Float)

    fun setExposurePosition(exposurePosition: Float, exposureViewHeight: Float)

    fun setFocusPosition(focusPosition: Float, focusPositionViewHeight: Float)

    fun pauseRecording()

    fun release()

    fun setAutoFocus(focusPosition: Boolean)

    /**
     * usePrev defaults to false here, and overriding implementations inherit this default because
     * Kotlin forbids them from declaring their own.
     */
    fun switchCamera(usePrev: Boolean = false): Int

    fun setRecordingEnabled(enabled: Boolean)

    fun setPreviewEnabled(enabled: Boolean)

    fun onScale(detector: ScaleGestureDetector): Boolean

    /**
     * Either sticker may be null; each pair holds a String path and a Float, the same types that
     * setStickerWithIntensity takes.
     */
    fun setStickerPair(first: Pair<String, Float>?, second: Pair<String, Float>?, switchRatio: Float)

    fun getFlashState(): ObservableValue<Boolean>

    fun getMirrorState(): ObservableValue<Boolean>

    fun getOnCapture(): LifecycleLiveData<Unit>

    fun getOnProgress(): LifecycleLiveData<Int>

    fun getOnRecordState(): LifecycleLiveData<Boolean>

    fun getOnStop(): LifecycleLiveData<Unit>

    fun getOnRecordStart(): LifecycleLiveData<Unit>

    fun getVisibilityChangedEvent(): LifecycleLiveData<OnVisibilityChanged>

    fun getAnimVisibilityChangedEvent(): LifecycleLiveData<OnAnimVisibilityChanged>

    fun getGestureState(): ObservableValue<GestureState>

    fun getResetEvent(): LifecycleLiveData<Unit>

    fun getRecordingState(): ObservableValue<Boolean>

    fun getRecordDuration(): Long

    /**
     * Nullable, because there may be no saved sticker info.
     */
    fun getSavedStickerInfo(): SavePhotoStickerInfo?

    fun getCameraType(): String

    fun setVisibility(visibilityEvent: VisibilityEvent)

    fun getExtractController(): FrameExtractorApi

    fun getRecordingSpeed(): RecordingSpeed

    fun isRecording(): Boolean

    /**
     * Named companion object with no members, which gives extension functions a receiver at the
     * CameraRecorder type level.
     */
    companion object CameraRecorderCompanion
}
