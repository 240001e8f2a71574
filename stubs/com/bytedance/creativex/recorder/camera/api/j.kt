// Stand-in for the recorder tools SDK's record control API (com.bytedance.creativex.recorder.camera.api, obfuscated
// `j`), outside code that can't be had: the interface its record control component hands out. Called members only,
// under the names their callers use.
package com.bytedance.creativex.recorder.camera.api

import com.bytedance.livedata.LifecycleLiveData
import com.bytedance.livedata.LogicScope
import com.bytedance.livedata.ObservableValue
import com.ss.android.ugc.aweme.shortvideo.recordcontrol.RecordTimer

interface j : LogicScope {
    /** fired when a recording starts */
    fun g(): LifecycleLiveData<Unit>

    /** fired when a recording stops (pauses) */
    fun i(): LifecycleLiveData<Unit>

    /** whether recording can be started */
    fun w(): LifecycleLiveData<Boolean>

    /** the record button starts a segment of the given record type */
    fun a(recordType: Int)

    /** the record button chose a record mode */
    fun a(event: l)

    /** the record button stops the segment being recorded */
    fun a(command: q)

    /** records again: drops every recorded segment */
    fun q()

    /** drops the last recorded segment */
    fun deleteFragment()

    /** the recording is done: the registered camera event listeners take it on */
    fun finishRecording()

    val cameraController: RecordTimer

    /** the recorded segments and their length, after each segment and each seed (addFragment) */
    val recordingProgress: LifecycleLiveData<RecordingProgressUpdateEvent>

    /** whether no segment is being recorded */
    val hasStopped: ObservableValue<Boolean>

    /** a start was asked for, before the recorder starts */
    val onStartCommand: LifecycleLiveData<StartRecordingCommandEvent>

    /** a segment was recorded */
    val onFragmentAdded: LifecycleLiveData<RecordingProgressUpdateEvent>

    /** a segment being recorded was dropped (nothing here drops one) */
    val onRecordCancel: LifecycleLiveData<Unit>

    /** the record speed was set: the length a recording may reach at it */
    val onSpeedChanged: LifecycleLiveData<GeckoConfig>

    /** the recording was finished and handed on */
    val onRecordComplete: LifecycleLiveData<Unit>

    /** recorded segments were dropped */
    val onClearEvent: LifecycleLiveData<RecordClearEvent>

    /** seeds the progress with segments recorded before */
    fun addFragment(event: RecordingProgressUpdateEvent)

    /** pausing stops the segment being recorded */
    fun setPaused(paused: Boolean)
}
