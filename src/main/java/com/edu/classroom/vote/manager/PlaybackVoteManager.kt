/*
 * Runs votes during playback of a recorded class with no server round trip: submissions are stored
 * in the inherited voteCache and judged locally against voteData's right options. Record queries
 * are answered from that same cache. initialize adds a playback listener to the injected
 * PlaybackWrapperRegistry and release removes it, so playback events reach this manager only
 * between those two calls.
 */
package com.edu.classroom.vote.manager

import com.edu.classroom.context.PlaybackWrapperRegistry
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.fsm.FsmEventHub
import com.edu.classroom.playback.PlaybackEventAdapter
import com.edu.classroom.vote.VoteStatus
import com.edu.classroom.vote.VoteSwitch
import com.edu.classroom.vote.api.VoteLogger
import com.edu.classroom.vote.model.VoteState
import com.edu.classroom.vote.store.VoteRepository
import edu.drariza.common.ErrNo
import edu.drariza.common.InteractiveScene
import edu.drariza.vote.GetUserVoteRecordResponse
import edu.drariza.vote.SubmitVoteResponse
import edu.drariza.vote.UserVoteRecord
import edu.drariza.vote.VoteAnswerState
import javax.inject.Inject
import javax.inject.Named

class PlaybackVoteManager @Inject constructor(
    @Named private val managerRoomId: String,
    voteRepo: VoteRepository,
    messageDispatcher: MessageDispatcher,
    playStatusHandler: PlaybackWrapperRegistry,
    fsmManager: FsmEventHub
) : AbstractVoteManager(managerRoomId, voteRepo, messageDispatcher, fsmManager) {

    private var playbackFinished: Boolean = false

    private var playStatusHandler: PlaybackWrapperRegistry = playStatusHandler
    /**
     * Switching to playing sets playbackFinished and also calls handleHide. Pausing only sets the
     * flag, so the vote stays visible.
     */
    private val playbackListener = object : PlaybackEventAdapter() {
        override fun onPlayingChangedAt(playing: Boolean, time: Long) {
            super.onPlayingChangedAt(playing, time)
            if (playing) {
                playbackFinished = true
                handleHide()
            }
        }

        override fun onPause() {
            super.onPause()
            playbackFinished = true
        }
    }

    override fun initialize() {
        super.initialize()
        clearFields()
    }

    /**
     * Registers playbackListener with the registry; release removes this same object.
     */
    private fun clearFields() {
        playStatusHandler.addWrapper(playbackListener)
    }

    override fun release() {
        playStatusHandler.removeWrapper(playbackListener)
    }

    override fun submitVote(roomId: String, voteId: String, selection: List<Int>, scene: InteractiveScene, onSuccess: ((SubmitVoteResponse) -> Unit)?, onFailed: ((Throwable?) -> Unit)?) {
        // The Committed entry is what queryUserVoteRecord later reports as has_submitted.
        voteCache[voteId] = VoteState().apply {
            this.status = VoteStatus.Committed
            this.voteId = voteId
            this.selection = selection
        }
        // No server round trip in playback: the answer is judged locally against the right options
        val rightOptions = (voteData?.right_options ?: emptyList<Int>()).sorted()
        val options = selection.sorted()
        // Sizes are compared before membership. Right options [1, 3] with selection [3, 1] give
        // Right, while selection [1] fails the size check and gives Wrong. With no voteData the
        // right list is empty, so only an empty selection is judged Right.
        val states = if (rightOptions.size != options.size || !rightOptions.containsAll(options)) {
            VoteAnswerState.VoteAnswerStateWrong
        } else {
            VoteAnswerState.VoteAnswerStateRight
        }
        // handleEnd runs only while the switch is not VoteClose; onSuccess is called either way.
        if (currentSwitch != VoteSwitch.VoteClose) {
            handleEnd(selection)
        }
        onSuccess?.invoke(SubmitVoteResponse(ErrNo.SUCCESS, "", UserVoteRecord(voteId, states, selection), 0, ""))
    }

    override fun queryUserVoteRecord(roomId: String, voteId: String, onSuccess: ((GetUserVoteRecordResponse) -> Unit)?, onFailed: ((Throwable?) -> Unit)?) {
        // A voteId with no cached entry yields has_submitted false and an empty option list.
        onSuccess?.invoke(
            GetUserVoteRecordResponse.Builder()
                .has_submitted(voteCache[voteId]?.status == VoteStatus.Committed)
                .user_vote_record(UserVoteRecord.Builder().vote_id(voteId).select_options(voteCache[voteId]?.selection ?: ArrayList()).build())
                .build()
                .apply {
                    VoteLogger.notifyGetVoteRecordSuccess(user_vote_record.vote_id, true, has_submitted, user_vote_record.select_options)
                }
        )
    }
}
