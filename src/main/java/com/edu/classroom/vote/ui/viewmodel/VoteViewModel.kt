/*
 * Exposes vote state from a VoteController as LiveData and forwards vote submissions to it. One
 * listener is registered on construction and removed in onCleared. Each controller event (start,
 * end, close, hide) replaces the current status value with the state it carries. Submissions pass
 * straight through to the controller with their callbacks.
 */
package com.edu.classroom.vote.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.config.PlaybackConfig
import com.edu.classroom.base.ui.viewmodel.DisposableViewModel
import com.edu.classroom.vote.VoteController
import com.edu.classroom.vote.VoteState
import com.edu.classroom.vote.VoteStateListener
import edu.drariza.common.InteractiveScene
import edu.drariza.vote.SubmitVoteResponse
import javax.inject.Inject

class VoteViewModel @Inject constructor(private val voteManager: VoteController) :
    DisposableViewModel() {

    /**
     * Public read-only view; statusLiveData casts back to the same mutable instance so only this
     * class writes to it.
     */
    val status: LiveData<VoteState> = MutableLiveData()
    private val statusLiveData
        get() = status as MutableLiveData

    /**
     * Every callback uses setValue, so the controller must invoke it on the main thread; observers
     * see only the latest state.
     */
    private val listener = object : VoteStateListener {
        override fun onStart(startStatus: VoteState) {
            statusLiveData.value = startStatus
        }

        override fun onEnd(endStatus: VoteState) {
            statusLiveData.value = endStatus
        }

        override fun onClose(closeStatus: VoteState) {
            statusLiveData.value = closeStatus
        }

        override fun onHide(hideStatus: VoteState) {
            statusLiveData.value = hideStatus
        }
    }

    init {
        registerListener()
    }

    fun updateConfig(config: PlaybackConfig) {
        voteManager.setConfig(config)
    }

    private fun registerListener() {
        voteManager.addListener(listener)
    }

    fun submitVote(
        roomId: String,
        voteId: String,
        selection: List<Int>,
        scene: InteractiveScene,
        success: ((SubmitVoteResponse) -> Unit)?,
        failed: ((Throwable?) -> Unit)?,
    ) {
        voteManager.submitVote(
            roomId = roomId,
            voteId = voteId,
            selection = selection,
            scene = scene,
            onSuccess = success,
            onFailed = failed
        )
    }

    /**
     * Unregisters the listener so the controller stops pushing states into this cleared ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        voteManager.removeListener(listener)
    }
}
