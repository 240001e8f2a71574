/*
 * Bridges VoteManager's switch callbacks to UI observers and passes configuration and vote
 * submission straight to the manager. On construction it registers one listener that copies each
 * VoteState it receives into a private MutableLiveData, exposed read-only as liveStatus. Observers
 * see nothing until the first callback arrives. onCleared unregisters that same listener instance.
 */
package edu.jalbelia.classroom.vote.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import edu.jalbelia.classroom.base.config.ClassroomConfig2
import edu.jalbelia.classroom.base.ui.viewmodel.DisposableViewModel
import edu.jalbelia.classroom.vote.VoteManager
import edu.jalbelia.classroom.vote.VoteState
import edu.jalbelia.classroom.vote.VoteSwitchListener
import edu.drariza.common.InteractiveScene
import edu.drariza.vote.SubmitVoteResponse

import javax.inject.Inject

class VoteViewModel @Inject constructor(
    private val voteManager: VoteManager
) : DisposableViewModel() {

    private val mutableStatus = MutableLiveData<VoteState>()
    val liveStatus: LiveData<VoteState> = mutableStatus

    // Forwards every vote switch state to the LiveData; must be created before registration in init.
    private val switchListener = object : VoteSwitchListener {
        override fun onVoteStart(startStatus: VoteState) {
            // LiveData.setValue must run on the main thread, so VoteManager has to deliver these
            // callbacks there.
            mutableStatus.value = startStatus
        }

        override fun onVoteEnd(endStatus: VoteState) {
            mutableStatus.value = endStatus
        }

        override fun onVoteClose(closeStatus: VoteState) {
            mutableStatus.value = closeStatus
        }

        override fun onVoteHide(hideStatus: VoteState) {
            mutableStatus.value = hideStatus
        }
    }

    init {
        registerListener()
    }

    fun setConfig(config: ClassroomConfig2) {
        voteManager.setConfig(config)
    }

    private fun registerListener() {
        voteManager.addSwitchListener(switchListener)
    }


    fun submitVote(
        roomId: String,
        voteId: String,
        selection: List<Int>,
        scene: InteractiveScene,
        onSuccess: ((SubmitVoteResponse) -> Unit)?, onError: ((Throwable) -> Unit)?
    ) {
        // Either callback may be null, and both are handed on untouched.
        voteManager.submitVote(roomId, voteId, selection, scene, onSuccess, onError)
    }

    override fun onCleared() {
        super.onCleared()
        // Removes the exact instance added in init, so the manager stops holding this cleared view
        // model.
        voteManager.removeSwitchListener(switchListener)
    }


}
