/*
 * Bridges a FollowController to LiveData for the UI: a FollowHandler object receives controller
 * callbacks and writes them into private mutable LiveData that is exposed read-only. The handler
 * is registered in init and removed in onCleared, so the controller stops calling into a cleared
 * view model. Content, progress, id and stop states all land in one showState stream, so observers
 * see only the latest of them. The public methods forward straight to controller calls.
 */
package com.edu.classroom.follow.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.ui.viewmodel.DisposableViewModel
import com.edu.classroom.follow.control.FollowController
import com.edu.classroom.follow.control.FollowHandler
import com.edu.classroom.follow.control.FollowLogger
import com.edu.classroom.follow.control.state.ContentUpdate
import com.edu.classroom.follow.control.state.FollowCancelled
import com.edu.classroom.follow.control.state.FollowIdUpdate
import com.edu.classroom.follow.control.state.FollowProgress
import com.edu.classroom.follow.control.state.FollowState
import com.edu.classroom.follow.control.state.StopState
import javax.inject.Inject

class AudioFollowViewModel @Inject constructor(
    private val audioFollowManager: FollowController,
) : DisposableViewModel() {

    private val showStateData = MutableLiveData<FollowState>()
    val showState: LiveData<FollowState>
        get() = showStateData

    private val audioWaveData = MutableLiveData<DoubleArray>()
    val audioWave: LiveData<DoubleArray>
        get() = audioWaveData

    private val finishedData = MutableLiveData<Unit?>()
    val finished: LiveData<Unit?>
        get() = finishedData

    private val lowVolumeData = MutableLiveData<Pair<Boolean?, Boolean>>()
    val lowVolume: LiveData<Pair<Boolean?, Boolean>>
        get() = lowVolumeData

    /**
     * Most callbacks assign value, which must happen on the main thread; setEnabled uses
     * postValue, so it may be called from any thread and its update arrives later.
     */
    private val followListener: FollowHandler = object : FollowHandler {
        override fun setSpeed(speed: Double) {
            super.setSpeed(speed)
        }

        override fun onContentUpdate(showState: ContentUpdate) {
            showStateData.value = showState
        }

        override fun play() {
            // play resets showState to a fresh progress state instead of waiting for the first
            // onProgress.
            showStateData.value = FollowProgress(true, 0L, 10000L, 0)
        }

        override fun onProgress(prepareState: FollowProgress) {
            showStateData.value = prepareState
        }

        override fun onIdUpdate(startState: FollowIdUpdate) {
            showStateData.value = startState
        }

        override fun setSamples(audioWave: DoubleArray) {
            audioWaveData.value = audioWave
        }

        override fun setEnabled(isLowBoolean: Boolean) {
            FollowLogger.info("AudioFollowViewModel.onLowVolume isLowBoolean=$isLowBoolean")
            // The first element carries the reported flag, and the second is always true here.
            lowVolumeData.postValue(Pair(isLowBoolean, true))
        }

        override fun onStop(stopState: StopState) {
            showStateData.value = stopState
        }

        override fun onCancelled(loadingState: FollowCancelled) {
        }

        override fun reset() {
        }
    }

    fun startFollowAfterPermission() {
        FollowLogger.debug("AudioFollowViewModel.startFollowAfterPermissionGrant()")
        audioFollowManager.release()
    }

    fun startFollowRecord() {
        FollowLogger.debug("AudioFollowViewModle.startFollowRecord")
        audioFollowManager.cancel()
    }

    fun stopFollow() {
        audioFollowManager.start()
    }

    fun cancelFollow() {
        audioFollowManager.resume()
    }

    override fun onCleared() {
        super.onCleared()
        audioFollowManager.removeHandler(followListener)
    }

    /**
     * This init block must stay below the followListener declaration: Kotlin runs initializers in
     * order, so moving it up would register a handler that is still null.
     */
    init {
        audioFollowManager.addHandler(followListener)
    }
}
