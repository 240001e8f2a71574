/*
 * Relays ballot state and statistics from BallotApi2 into LiveData for the UI. The state listener
 * is registered in init and removed in onCleared, so it lives exactly as long as this view model.
 * Each listener callback writes its state into mutableState, which observers read through
 * stateData. Statistics arrive through an Rx stream whose subscription is cleared with
 * disposables. Submit and detail calls go straight to ballotManager with the caller's callbacks.
 */
package com.edu.classroom.tools.ballot.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.ui.viewmodel.DisposableViewModel
import com.edu.classroom.tools.ballot.BallotApi2
import com.edu.classroom.tools.ballot.BallotFsmState
import com.edu.classroom.tools.ballot.BallotStateListener
import edu.drariza.ballot.BallotStatistic
import edu.drariza.ballot.GetBallotDetailResponse
import edu.drariza.ballot.SubmitBallotResponse
import javax.inject.Inject

class BallotViewModel @Inject constructor(
    private val ballotManager: BallotApi2
) : DisposableViewModel() {

    private val statistics = MutableLiveData<BallotStatistic>()
    /**
     * Exposed as MutableLiveData, so outside code can also set a value here, not only the stream.
     */
    val statisticsData: MutableLiveData<BallotStatistic> get() = statistics

    private val mutableState = MutableLiveData<BallotFsmState>()
    /**
     * A read-only view of mutableState, so observers of stateData cannot push states themselves.
     */
    private val state: LiveData<BallotFsmState> = mutableState

    val stateData: LiveData<BallotFsmState> get() = state

    /**
     * LiveData.value must be set on the main thread, so these callbacks need to arrive there.
     */
    private val stateListener = object : BallotStateListener {
        override fun onStart(startState: BallotFsmState) {
            mutableState.value = startState
        }

        override fun onEnd(endState: BallotFsmState) {
            mutableState.value = endState
        }

        override fun onClose(closeState: BallotFsmState) {
            mutableState.value = closeState
        }

        override fun onReset(hideState: BallotFsmState) {
            mutableState.value = hideState
        }
    }

    init {
        ballotManager.addStateListener(stateListener)
        subscribeStatistics()
    }

    /**
     * The returned Disposable goes to disposables, which onCleared clears. Errors go to ErrorLogger
     * rather than the global RxJava error handler.
     */
    private fun subscribeStatistics() {
        disposables.add(ballotManager.observeStatistics()
            .subscribe(
                { statistic -> statisticsData.value = statistic },
                ErrorLogger
            ))
    }

    /**
     * Results reach only the given callbacks and change none of this view model's LiveData.
     */
    fun submitBallot(ballotId: String, options: List<Int>,
                     onSuccess: ((SubmitBallotResponse) -> Unit)?,
                     onError: ((Throwable) -> Unit)?) {
        ballotManager.submitBallot(ballotId, options, onSuccess, onError)
    }

    fun fetchBallotDetail(ballotId: String, mergeRound: Int,
                          onSuccess: ((GetBallotDetailResponse) -> Unit)?,
                          onError: ((Throwable) -> Unit)?) {
        ballotManager.fetchBallotDetail(ballotId, mergeRound, onSuccess, onError)
    }

    /**
     * Removing the listener stops ballotManager from holding a reference to this cleared view
     * model.
     */
    override fun onCleared() {
        super.onCleared()
        ballotManager.removeStateListener(stateListener)
    }
}
