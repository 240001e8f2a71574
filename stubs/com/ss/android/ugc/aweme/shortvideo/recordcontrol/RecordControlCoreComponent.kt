// Stand-in for the recorder tools SDK's record control component (com.ss.android.ugc.aweme.shortvideo.recordcontrol),
// outside code that can't be had: it starts and stops the camera component's recorder, keeps the segments through the
// camera's view, and hands out the record control API, whose start and stop events follow the recorder (nothing here
// changes whether recording is enabled, so that state is never fired). As a segment starts it sets the normal record
// speed, publishing the session's longest length as the length a recording may reach (the record speed's event).
// When the recording is finished it hands a command to the camera event listeners the host registered. Called members
// only; start and stop under the names of the tree's RecordControl API, the same API in readable names. Its progress
// (the segments and their length) is published after each recorded or dropped segment. A segment is started through
// the tree's record settings (RecordSpeedHelper's applyRecordConfig), which give the camera view the time left of the
// session's longest length; a recording that reaches it is stopped there, as the recorder stops it.
package com.ss.android.ugc.aweme.shortvideo.recordcontrol

import android.os.Handler
import android.os.Looper
import com.bytedance.creativex.recorder.camera.api.CameraEventListener
import com.bytedance.creativex.recorder.camera.api.GeckoConfig
import com.bytedance.creativex.recorder.camera.api.RecordClearEvent
import com.bytedance.creativex.recorder.camera.api.RecordingProgressUpdateEvent
import com.bytedance.creativex.recorder.camera.api.StartRecordingCommandEvent
import com.bytedance.creativex.recorder.camera.api.j
import com.bytedance.creativex.recorder.camera.api.l
import com.bytedance.creativex.recorder.camera.api.q
import com.bytedance.livedata.BaseValue
import com.bytedance.livedata.LogicComponent
import com.bytedance.livedata.ObservableValue
import com.bytedance.livedata.SafeLiveData
import com.bytedance.objectcontainer.e
import com.ss.android.ugc.asve.recorder.view.CameraRootView
import com.ss.android.ugc.aweme.shortvideo.record.CameraLogicComponent
import com.ss.android.ugc.aweme.tools.RecordingSpeed
import com.ss.android.ugc.aweme.tools.UiEvent

open class RecordControlCoreComponent(container: e) : LogicComponent<j>(), j {
    private val camera = container.b(CameraLogicComponent::class.java, null)
    private val onStart = SafeLiveData<Unit>()
    private val onStop = SafeLiveData<Unit>()
    private val recordEnabled = SafeLiveData<Boolean>()
    private val stopped = BaseValue(true)
    private val listeners = LinkedHashMap<Class<*>, CameraEventListener>()
    private val handler = Handler(Looper.getMainLooper())
    private val limitStop = Runnable { stopRecording() }

    /** the record button's last chosen mode; nothing here records differently by it */
    var recordMode = 0
        private set

    override val cameraController = RecordTimer()

    override val scope: j
        get() = this

    override fun g() = onStart

    override fun i() = onStop

    override fun w() = recordEnabled

    override val recordingProgress = SafeLiveData<RecordingProgressUpdateEvent>()

    override val hasStopped: ObservableValue<Boolean>
        get() = stopped

    override val onStartCommand = SafeLiveData<StartRecordingCommandEvent>()

    override val onFragmentAdded = SafeLiveData<RecordingProgressUpdateEvent>()

    override val onRecordCancel = SafeLiveData<Unit>()

    override val onSpeedChanged = SafeLiveData<GeckoConfig>()

    override val onRecordComplete = SafeLiveData<Unit>()

    override val onClearEvent = SafeLiveData<RecordClearEvent>()

    override fun addFragment(event: RecordingProgressUpdateEvent) {
        recordingProgress.setValue(event)
    }

    override fun setPaused(paused: Boolean) {
        if (paused) stopRecording()
    }

    /** the segments recorded so far and their length */
    private fun progress(): RecordingProgressUpdateEvent {
        val model = camera.a().h()
        return RecordingProgressUpdateEvent(model.timeSpeedModels, model.recordedDuration, false)
    }

    /** registers the host's listener of the record commands under its key */
    fun register(key: Class<*>, listener: CameraEventListener) {
        listeners[key] = listener
    }

    /** the recording's settings (bitrate, its mode and profile); the record screen sets none */
    val recordControlConfig = RecordControlConfig()

    /**
     * Starts a segment through the tree's record settings (applyRecordConfig: normal speed, forward, the time left
     * of the session's longest length); nothing is fired when the recorder refuses.
     */
    fun startRecording(command: StartRecordingCommandEvent) {
        onStartCommand.setValue(command)
        val model = camera.a().h()
        val cameraView: CameraRootView = camera.a().t()
        // the segment records at normal speed, so a recording may reach the session's longest length
        setRecordSpeed(GeckoConfig(model.maxDuration))
        applyRecordConfig(model, cameraView, false, RecordingSpeed(), model.maxDuration - model.recordedDuration,
            recordControlConfig) { result ->
            if (result == 0) {
                if (cameraView.maxRecordDuration > 0) handler.postDelayed(limitStop, cameraView.maxRecordDuration)
                cameraController.start()
                stopped.setValue(false)
                onStart.setValue(Unit)
            }
        }
    }

    fun stopRecording() {
        if (camera.a().t().stopRecording() == 0) {
            handler.removeCallbacks(limitStop)
            cameraController.stop()
            stopped.setValue(true)
            onStop.setValue(Unit)
            onFragmentAdded.setValue(progress())
            recordingProgress.setValue(progress())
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
        onClearEvent.setValue(RecordClearEvent(1))
    }

    override fun deleteFragment() {
        val model = camera.a().h()
        if (model.segments.isEmpty()) return
        model.mWorkspace.segmentFile(model.segments.size - 1).delete()
        model.mWorkspace.segmentAudioFile(model.segments.size - 1).delete()
        model.segments.removeAt(model.segments.size - 1)
        camera.a().recorder.segments.let { if (it.isNotEmpty()) it.removeAt(it.size - 1) }
        recordingProgress.setValue(progress())
    }

    override fun finishRecording() {
        listeners.values.forEach { it.handleCommand(UiEvent()) }
        onRecordComplete.setValue(Unit)
    }

    /** sets the record speed: the length a recording may reach at it goes to the speed's observers */
    fun setRecordSpeed(speed: GeckoConfig) {
        onSpeedChanged.setValue(speed)
    }

    override fun dispatchDestroy() {
        handler.removeCallbacks(limitStop)
        super.dispatchDestroy()
    }

    /** what the host may set on the recording; nothing yet */
    class RecordConfig

    class RecordControlConfig(val recordControlSetting: RecordControlSetting = RecordControlSetting())

    /** the encoder's bitrate, its mode and the hardware profile level (0: the recorder's own) */
    class RecordControlSetting(val recordBitrate: Int = 0, val bitrateMode: Int = 0, val hardwareProfileLevel: Int = 0)
}
