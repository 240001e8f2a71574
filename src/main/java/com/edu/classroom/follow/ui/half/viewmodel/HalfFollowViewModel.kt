/*
 * Bridges the injected FollowController to the UI. A handler registered in init turns the
 * controller's callbacks into LiveData values for the follow state, the volume level and
 * low-volume events. State callbacks use setValue, so they must arrive on the main thread. Volume
 * and low-volume callbacks use postValue and may come from any thread. The public methods only
 * forward calls to the controller, and onCleared unregisters the handler.
 */
package com.edu.classroom.follow.ui.half.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.edu.classroom.follow.control.FollowConfig
import com.edu.classroom.follow.control.FollowController
import com.edu.classroom.follow.control.FollowHandler
import com.edu.classroom.follow.control.FollowLogger
import com.edu.classroom.follow.control.state.ContentUpdate
import com.edu.classroom.follow.control.state.FollowCancelled
import com.edu.classroom.follow.control.state.FollowIdUpdate
import com.edu.classroom.follow.control.state.FollowIdle
import com.edu.classroom.follow.control.state.FollowProgress
import com.edu.classroom.follow.control.state.FollowState
import com.edu.classroom.follow.control.state.StopState
import javax.inject.Inject

/**
 * 负责分发音频跟读的状态、波形与音量
 */
class HalfFollowViewModel @Inject constructor(
        private val audioFollowManager: FollowController
) : ViewModel() {
    private val mutableState = MutableLiveData<FollowState>()
    val state: LiveData<FollowState> = mutableState

    private val mutableAudioWave = MutableLiveData<DoubleArray>()
    private val audioWave: LiveData<DoubleArray> = mutableAudioWave

    private val mutableLowVolume = MutableLiveData<Unit>()
    val lowVolume: LiveData<Unit> = mutableLowVolume

    /**
     * Starts at 0.0, so observers receive a value before any callback arrives.
     */
    private val mutableVolume = MutableLiveData(0.0)
    val volume: LiveData<Double> = mutableVolume

    private val mutableFlags = MutableLiveData<Pair<Boolean, Boolean>>()
    private val flags: LiveData<Pair<Boolean, Boolean>> = mutableFlags

    /**
     * Kept in a field so that onCleared removes the same instance that init added.
     */
    private val listener: FollowHandler = object : FollowHandler {
        override fun onIdUpdate(startState: FollowIdUpdate) {
            mutableState.value = startState
        }

        override fun onStop(stopState: StopState) {
            mutableState.value = stopState
        }

        override fun onContentUpdate(showState: ContentUpdate) {
            mutableState.value = showState
        }

        override fun onProgress(prepareState: FollowProgress) {
            mutableState.value = prepareState
        }

        override fun reset() {
            mutableState.value = FollowIdle
        }

        override fun play() {
            // Emits a fixed FollowProgress rather than values taken from the controller.
            mutableState.value = FollowProgress(true, 0L, 10000L, 0)
        }

        override fun setSamples(audioWave: DoubleArray) {
            mutableAudioWave.value = audioWave
        }

        override fun setSpeed(d: Double) {
            mutableVolume.postValue(d)
        }

        override fun setEnabled(boolean: Boolean) {
            FollowLogger.i("AudioFollowViewModel.onLowVolume isLowBoolean=$boolean")
            // The flag is only logged; every call emits the same Unit event on lowVolume.
            mutableLowVolume.postValue(Unit)
        }

        override fun onCancelled(loadingState: FollowCancelled) {

        }
    }

    init {
        audioFollowManager.applyConfig(FollowConfig(isHalf = true))
        audioFollowManager.addHandler(listener)
    }

    /**
     * Each of these three methods only calls the controller (here release) and sets no LiveData
     * itself. In this class, LiveData changes come only through the handler.
     */
    fun startFollowAfterPermissionGrant() {
        FollowLogger.d("AudioFollowViewModel.startFollowAfterPermissionGrant()")
        audioFollowManager.release()
    }

    fun startFollowRecord() {
        FollowLogger.d("AudioFollowViewModle.startFollowRecord")
        audioFollowManager.cancel()
    }

    fun stopFollow() {
        audioFollowManager.start()
    }

    public override fun onCleared() {
        super.onCleared()
        // Removes the handler added in init, so this cleared ViewModel receives no further
        // callbacks.
        audioFollowManager.removeHandler(listener)
    }

}
