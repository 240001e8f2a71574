/*
 * Bridges a BallotManager to the UI. A listener copies every start, end, close or hide state into
 * a LiveData, and a subscription to the manager's statistics stream writes each value into
 * statistics. Submit and detail requests pass straight to the manager together with their
 * callbacks. onCleared undoes both the listener registration and the subscription, so the manager
 * stops calling back into this object after it is cleared.
 */
package com.edu.classroom.tools.ui

import android.annotation.SuppressLint
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.ui.viewmodel.DisposableViewModel
import com.edu.classroom.tools.ballot.BallotListener
import com.edu.classroom.tools.ballot.BallotManager
import com.edu.classroom.tools.ballot.BallotState
import com.edu.classroom.tools.ballot.ui.BallotLogger
import edu.drariza.ballot.BallotStatistic
import edu.drariza.ballot.GetBallotDetailResponse
import edu.drariza.ballot.SubmitBallotResponse
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import javax.inject.Inject

/**
 * 投票 VM
 */
class BallotViewModel @Inject constructor(private val ballotManager: BallotManager) :
    DisposableViewModel() {
    val statistics = MutableLiveData<BallotStatistic>()
    /**
     * Kept private so only the listener writes states, while observers see the read-only state.
     */
    private val stateLiveData = MutableLiveData<BallotState>()
    val state: LiveData<BallotState> = stateLiveData
    private var statisticsDisposable: Disposable? = null

    private val listener = object : BallotListener {
        override fun onBallotStart(startState: BallotState) {
            // Assigning value is LiveData.setValue, so these callbacks must arrive on the main
            // thread.
            stateLiveData.value = startState
        }

        override fun onBallotEnd(endState: BallotState) {
            stateLiveData.value = endState
        }

        override fun onBallotClose(closeState: BallotState) {
            stateLiveData.value = closeState
        }

        override fun onBallotHide(hideState: BallotState) {
            stateLiveData.value = hideState
        }
    }

    init {
        // The listener is already built here because property initializers and init run in
        // declaration order, and listener is declared above.
        ballotManager.addListener(listener)
        loadStatistics()
    }

    @SuppressLint("CheckResult")
    private fun loadStatistics() {
        // The returned Disposable is kept for onCleared. Each emission is written with setValue,
        // so it must arrive on the main thread. An error ends the stream, and ErrorConsumer only
        // logs it, so statistics then stop updating.
        statisticsDisposable = ballotManager.observeStatistic().subscribe(
            {
                statistics.value = it
            },
            ErrorConsumer
        )
    }

    fun submitBallot(
        ballotId: String,
        options: List<Int>,
        success: ((SubmitBallotResponse) -> Unit)?,
        error: ((Throwable) -> Unit)?
    ) {
        ballotManager.submitBallot(ballotId, options, success, error)
    }

    fun getBallotDetail(
        ballotId: String,
        sScore: Int,
        success: ((GetBallotDetailResponse) -> Unit)?,
        error: ((Throwable) -> Unit)?
    ) {
        ballotManager.getBallotDetail(ballotId, sScore, success, error)
    }

    override fun onCleared() {
        super.onCleared()
        // Removing the same listener instance that init added keeps the manager from holding the
        // cleared view model.
        ballotManager.removeListener(listener)
        statisticsDisposable?.dispose()
    }


    /**
     * Logs the throwable's stack trace with the message.
     */
    private object ErrorConsumer : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            // Logs at info level with the full stack trace rather than only the message.
            BallotLogger.i("ballotResult error: " + Log.getStackTraceString(e))
        }
    }
}
