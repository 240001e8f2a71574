// Stand-in for the recorder tools SDK's record control component (com.ss.android.ugc.aweme.shortvideo.recordcontrol),
// outside code that can't be had: it starts and stops recording on the camera component's recorder and hands out the
// record control API, whose start and stop events follow the recorder (nothing here changes whether recording is
// enabled, so that state is never fired). Called members only; start
// and stop under the names of the tree's RecordControl API, the same API in readable names.
package com.ss.android.ugc.aweme.shortvideo.recordcontrol

import com.bytedance.creativex.recorder.camera.api.StartRecordingCommandEvent
import com.bytedance.creativex.recorder.camera.api.j
import com.bytedance.livedata.LogicComponent
import com.bytedance.livedata.SafeLiveData
import com.bytedance.objectcontainer.e
import com.ss.android.ugc.aweme.shortvideo.record.CameraLogicComponent

open class RecordControlCoreComponent(container: e) : LogicComponent<j>(), j {
    private val camera = container.b(CameraLogicComponent::class.java, null)
    private val onStart = SafeLiveData<Unit>()
    private val onStop = SafeLiveData<Unit>()
    private val recordEnabled = SafeLiveData<Boolean>()

    override val scope: j
        get() = this

    override fun g() = onStart

    override fun i() = onStop

    override fun w() = recordEnabled

    /** starts a segment; nothing is fired when the recorder refuses */
    fun startRecording(command: StartRecordingCommandEvent) {
        if (camera.a().recorder.startRecord(1f) == 0) {
            onStart.setValue(Unit)
        }
    }

    fun stopRecording() {
        if (camera.a().recorder.stopRecord() == 0) {
            onStop.setValue(Unit)
        }
    }
}
