// Stand-in for the recorder tools SDK's record control component (com.ss.android.ugc.aweme.shortvideo.recordcontrol),
// outside code that can't be had: it starts and stops the camera component's recorder, keeps the segments through the
// camera's view, and hands out the record control API, whose start and stop events follow the recorder (nothing here
// changes whether recording is enabled, so that state is never fired). When the recording is finished it hands a
// command to the camera event listeners the host registered. Called members only; start and stop under the names of
// the tree's RecordControl API, the same API in readable names.
package com.ss.android.ugc.aweme.shortvideo.recordcontrol

import com.bytedance.creativex.recorder.camera.api.CameraEventListener
import com.bytedance.creativex.recorder.camera.api.StartRecordingCommandEvent
import com.bytedance.creativex.recorder.camera.api.j
import com.bytedance.creativex.recorder.camera.api.l
import com.bytedance.creativex.recorder.camera.api.q
import com.bytedance.livedata.LogicComponent
import com.bytedance.livedata.SafeLiveData
import com.bytedance.objectcontainer.e
import com.ss.android.ugc.aweme.shortvideo.record.CameraLogicComponent
import com.ss.android.ugc.aweme.tools.UiEvent

open class RecordControlCoreComponent(container: e) : LogicComponent<j>(), j {
    private val camera = container.b(CameraLogicComponent::class.java, null)
    private val onStart = SafeLiveData<Unit>()
    private val onStop = SafeLiveData<Unit>()
    private val recordEnabled = SafeLiveData<Boolean>()
    private val listeners = LinkedHashMap<Class<*>, CameraEventListener>()

    /** the record button's last chosen mode; nothing here records differently by it */
    var recordMode = 0
        private set

    override val cameraController = RecordTimer()

    override val scope: j
        get() = this

    override fun g() = onStart

    override fun i() = onStop

    override fun w() = recordEnabled

    /** registers the host's listener of the record commands under its key */
    fun register(key: Class<*>, listener: CameraEventListener) {
        listeners[key] = listener
    }

    /** starts a segment; nothing is fired when the recorder refuses */
    fun startRecording(command: StartRecordingCommandEvent) {
        if (camera.a().recorder.startRecord(1f) == 0) {
            cameraController.start()
            onStart.setValue(Unit)
        }
    }

    fun stopRecording() {
        if (camera.a().t().stopRecording() == 0) {
            cameraController.stop()
            onStop.setValue(Unit)
        }
    }

    override fun a(recordType: Int) {
        startRecording(StartRecordingCommandEvent(recordType))
    }

    override fun a(event: l) {
        recordMode = event.mode
    }

    override fun a(command: q) {
        stopRecording()
    }

    override fun q() {
        stopRecording()
        val model = camera.a().h()
        while (model.segments.isNotEmpty()) {
            deleteFragment()
        }
    }

    override fun deleteFragment() {
        val model = camera.a().h()
        if (model.segments.isEmpty()) return
        model.mWorkspace.segmentFile(model.segments.size - 1).delete()
        model.mWorkspace.segmentAudioFile(model.segments.size - 1).delete()
        model.segments.removeAt(model.segments.size - 1)
        camera.a().recorder.segments.let { if (it.isNotEmpty()) it.removeAt(it.size - 1) }
    }

    override fun finishRecording() {
        listeners.values.forEach { it.handleCommand(UiEvent()) }
    }

    /** what the host may set on the recording; nothing yet */
    class RecordConfig
}
