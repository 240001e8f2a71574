// Stand-in for the recorder tools SDK's camera logic component (com.ss.android.ugc.aweme.shortvideo.record), outside
// code that can't be had: it owns the recorder (the recorder SDK stand-in: no camera is opened), the record session's
// model and the preview's views, and hands out the camera API, whose visibility changes it publishes. When it is
// created it gives the host's config callback the camera config and then runs the config's preview hooks. Called
// members only.
package com.ss.android.ugc.aweme.shortvideo.record

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.Consumer
import com.bytedance.creativex.recorder.camera.api.AnimVisibilityChangedEvent
import com.bytedance.creativex.recorder.camera.api.OnVisibilityChanged
import com.bytedance.creativex.recorder.camera.api.VisibilityEvent
import com.bytedance.creativex.recorder.camera.api.b
import com.bytedance.livedata.LogicComponent
import com.bytedance.livedata.SafeLiveData
import com.bytedance.objectcontainer.e
import com.ss.android.ugc.asve.recorder.view.CameraRootView
import com.ss.android.ugc.aweme.shortvideo.config.CameraConfig
import com.ss.android.ugc.aweme.shortvideo.CameraComponentModel
import com.ss.android.ugc.aweme.shortvideo.ui.component.camera.DefaultCameraViewCallback
import com.ss.android.ugc.aweme.shortvideo.ui.component.camera.DefaultCameraViewDelegate
import com.ss.android.vesdk.VERecorder
import java.io.File

open class CameraLogicComponent(
    context: Context,
    private val cameraModel: CameraComponentModel,
    private val configCallback: Consumer<RecordCameraConfig>?
) : LogicComponent<b>(), b {
    val recorder = VERecorder(context.filesDir.path, context)
    private val visibilityChanged = SafeLiveData<OnVisibilityChanged>()
    private val cameraView = CameraRootView(context, recorder, cameraModel)
    val recordCameraConfig = RecordCameraConfig()
    override val cameraConfig = CameraConfig {
        (0 until cameraModel.segments.size).map { cameraModel.mWorkspace.segmentFile(it) }
    }
    override val extractController = object : b.ExtractController {
        override val result: Any? = null
    }
    private var torchOn = false
    private var facingStore: CameraFacingStore? = null

    constructor(context: Context) : this(
        context, CameraComponentModel(120_000L, 4_000L, File(context.filesDir, "record")), null
    )

    constructor(
        container: e,
        cameraModel: CameraComponentModel,
        facingStore: CameraFacingStore,
        viewDelegate: DefaultCameraViewDelegate,
        viewCallback: DefaultCameraViewCallback,
        configCallback: Consumer<RecordCameraConfig>,
        extra: Any?
    ) : this(container.a(AppCompatActivity::class.java), cameraModel, configCallback) {
        this.facingStore = facingStore
    }

    override val scope: b
        get() = this

    override fun G() = visibilityChanged

    override val recordingReady = SafeLiveData<Boolean>()

    override val animVisibilityChangedEvent = SafeLiveData<AnimVisibilityChangedEvent>()

    override fun t(): CameraRootView = cameraView

    override fun v(): View = cameraView.surfaceView

    override fun h(): CameraComponentModel = cameraModel

    override val cameraId: Int
        get() = recordCameraConfig.cameraId ?: 0

    override fun setTorch(on: Boolean) {
        torchOn = on
    }

    var autoFocus = true
        private set

    override fun getCameraFacing(): Int = cameraId

    /** the other camera becomes the session's camera, and the host's facing store keeps it */
    override fun switchCamera() {
        val facing = if (cameraId == 0) 1 else 0
        recordCameraConfig.cameraId = facing
        facingStore?.setCameraFacing(facing)
    }

    override fun setAutoFocus(enabled: Boolean) {
        autoFocus = enabled
    }

    /** the zoom a drag of the record button set; the recorder stand-in opens no camera to zoom */
    var zoom = 0f
        private set

    override fun b(zoom: Float, top: Float) {
        this.zoom = zoom
    }

    override fun A() {
        zoom = 0f
    }

    override fun a(event: VisibilityEvent) {
        cameraView.visibility = if (event.toVisible) View.VISIBLE else View.INVISIBLE
        visibilityChanged.setValue(OnVisibilityChanged(event.tabOnly, event.toVisible))
    }

    /** fades the preview to the given alpha */
    open fun fadeTo(alpha: Float, duration: Float) {
        cameraView.surfaceView.animate().alpha(alpha).setDuration(duration.toLong()).start()
    }

    override fun dispatchCreate() {
        super.dispatchCreate()
        configCallback?.accept(recordCameraConfig)
        recordCameraConfig.cameraId?.let { facingStore?.setCameraFacing(it) }
        recordCameraConfig.previewParams.dispatchInit()
    }

    override fun dispatchDestroy() {
        recorder.n()
        super.dispatchDestroy()
    }
}
