/*
 * Bridges FollowManager callbacks into LiveData for the follow-reading screen and forwards user
 * actions back to the manager. One listener object is registered in init and removed in onCleared.
 * It copies state objects, wave arrays and low-volume flags into private MutableLiveData that is
 * exposed read-only. Start, resume and stop requests are passed straight to the manager.
 */
package edu.jalbelia.classroom.follow.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import edu.jalbelia.classroom.base.ui.viewmodel.DisposableViewModel
import edu.jalbelia.classroom.follow.core.FollowListener
import edu.jalbelia.classroom.follow.core.FollowLogger
import edu.jalbelia.classroom.follow.core.FollowManager
import edu.jalbelia.classroom.follow.core.state.FollowState
import edu.jalbelia.classroom.follow.core.state.LoadingState
import edu.jalbelia.classroom.follow.core.state.PrepareState
import edu.jalbelia.classroom.follow.core.state.ShowState
import edu.jalbelia.classroom.follow.core.state.StartState
import edu.jalbelia.classroom.follow.core.state.StopState
import javax.inject.Inject

class AudioFollowViewModel @Inject constructor(
    private val audioFollowManager: FollowManager
) : DisposableViewModel() {

    private val stateLiveData = MutableLiveData<FollowState>()
    private val waveLiveData = MutableLiveData<DoubleArray>()
    private val resetLiveData = MutableLiveData<Unit>()
    /**
     * First is the isLow flag; the listener always sets the second to true.
     */
    private val lowVolumeLiveData = MutableLiveData<Pair<Boolean, Boolean>>()

    val state: LiveData<FollowState> = stateLiveData
    val wave: LiveData<DoubleArray> = waveLiveData
    val reset: LiveData<Unit> = resetLiveData
    val lowVolume: LiveData<Pair<Boolean, Boolean>> = lowVolumeLiveData

    /**
     * Most callbacks use setValue, which LiveData allows only on the main thread, so the manager
     * must invoke them there; only onLowVolume posts.
     */
    private val followListener = object : FollowListener {
        override fun onShowState(showState: ShowState) {
            stateLiveData.value = showState
        }

        override fun onReset() {
        }

        override fun onPrepare() {
            // Replaces any shown state with a new PrepareState built from fixed values.
            stateLiveData.value = PrepareState(true, 0L, 10000L, 0)
        }

        override fun onPrepareState(prepareState: PrepareState) {
            stateLiveData.value = prepareState
        }

        override fun onStartState(startState: StartState) {
            stateLiveData.value = startState
        }

        override fun onAudioWave(audioWave: DoubleArray) {
            // Arrays pass through unchanged; an observer feeding AudioWaveView must receive 13
            // values, or setWaveData throws.
            waveLiveData.value = audioWave
        }

        override fun onLoadingState(loadingState: LoadingState) {
        }

        override fun onLowVolume(isLow: Boolean) {
            FollowLogger.log("AudioFollowViewModel.onLowVolume isLowBoolean=$isLow")
            // postValue may be called from any thread, and several quick posts can collapse into
            // the latest one.
            lowVolumeLiveData.postValue(isLow to true)
        }

        override fun onStopState(stopState: StopState) {
            stateLiveData.value = stopState
        }
    }

    init {
        // Registered for the ViewModel's whole life and paired with removeListener in onCleared.
        audioFollowManager.addListener(followListener)
    }

    fun startFollowAfterPermissionGrant() {
        FollowLogger.print("AudioFollowViewModel.startFollowAfterPermissionGrant()")
        audioFollowManager.startFollowAfterPermissionGrant()
    }

    fun startFollowRecord() {
        FollowLogger.print("AudioFollowViewModle.startFollowRecord")
        audioFollowManager.startRecord()
    }

    fun resumeFollow() {
        audioFollowManager.resume()
    }

    fun stopFollow() {
        audioFollowManager.stop()
    }

    override fun onCleared() {
        super.onCleared()
        // Unhooks the listener so the manager stops writing into this cleared ViewModel's
        // LiveData.
        audioFollowManager.removeListener(followListener)
    }
}
