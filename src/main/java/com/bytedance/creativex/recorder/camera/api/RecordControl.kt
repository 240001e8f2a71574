/*
 * Contract for a recording control scope. Commands start and stop recording, manage RecordFragment
 * entries, and set mode, speed, pause state and maximum duration. Outcomes are published as
 * LifecycleLiveData events for start, stop, fragment add, delete and update, clear, undo,
 * complete, cancel and speed change. ObservableValue holders carry the paused, countdown, overlap
 * and readiness state.
 */
package com.bytedance.creativex.recorder.camera.api

import com.bytedance.livedata.LifecycleLiveData
import com.bytedance.livedata.LogicScope
import com.bytedance.livedata.ObservableValue
import com.ss.android.ugc.aweme.shortvideo.recordcontrol.RecordTimer
import com.ss.android.ugc.aweme.shortvideo.recordcontrol.VideoProcessor

interface RecordControl : LogicScope {

    fun getOnStartEvent(): LifecycleLiveData<RecordEvent>

    fun getOnStopEvent(): LifecycleLiveData<RecordEvent>

    fun getOnFragmentAdded(): LifecycleLiveData<RecordFragment>

    fun getOnFragmentDeleted(): LifecycleLiveData<RecordFragment>

    fun getOnFragmentUpdated(): LifecycleLiveData<RecordFragment>

    fun getCameraController(): RecordTimer

    fun setRecordMode(mode: RecordMode)

    /**
     * Takes a lambda that returns a Boolean, so the condition is evaluated when needed rather than
     * fixed at the call.
     */
    fun setRecordCondition(condition: () -> Boolean)

    fun getPausedState(): ObservableValue<Boolean>

    fun startRecording(command: StartRecordingCommandEvent)

    fun stopRecording()

    fun getCurrentFragment(): VideoProcessor?

    fun addFragment(fragment: RecordFragment)

    /**
     * Each call that omits the argument builds a fresh RecordFragment, and implementations inherit
     * that default.
     */
    fun deleteLastFragment(fragment: RecordFragment = RecordFragment())

    fun getCountdownState(): ObservableValue<RecordMode>

    fun getOverlapState(): ObservableValue<Boolean>

    fun getOnClearEvent(): LifecycleLiveData<Unit>

    fun getOnUndoEvent(): LifecycleLiveData<Unit>

    fun clearFragments()

    fun reset()

    fun getOnRecordComplete(): LifecycleLiveData<Unit>

    fun getOnRecordCancel(): LifecycleLiveData<Unit>

    fun getOnSpeedChanged(): LifecycleLiveData<GeckoConfig>

    fun getOnStartCommand(): LifecycleLiveData<StartRecordingCommandEvent>

    fun setDeleteEnabled(enabled: Boolean)

    fun setPaused(value: Boolean)

    fun setMaxDuration(duration: Int)

    fun setRecordSpeed(speed: GeckoConfig)

    fun getRecordingReady(): ObservableValue<Boolean>
}
