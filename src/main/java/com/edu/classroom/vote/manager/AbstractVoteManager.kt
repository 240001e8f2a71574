/*
 * Watches the vote field of the room's state machine and turns its changes into start, end, close
 * and hide notifications for the registered listeners. enterRoom subscribes once its Completable
 * runs. Each field update is mapped to a VoteSwitch, and repeats of the same vote id and switch
 * are dropped. A begin or end first queries the student's record, so a student who already
 * submitted sees the ended view. handleEnd and handleHide are left for subclasses, and
 * onRoomExited calls release and drops the subscription.
 */
package com.edu.classroom.vote.manager

import com.edu.classroom.base.config.PlaybackConfig
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.FsmEventHub
import com.edu.classroom.room.module.RoomBaseInfo
import com.edu.classroom.vote.EndVoteState
import com.edu.classroom.vote.StartVoteState
import com.edu.classroom.vote.VoteCloseState
import com.edu.classroom.vote.VoteController
import com.edu.classroom.vote.VoteHideState
import com.edu.classroom.vote.VoteStateListener
import com.edu.classroom.vote.VoteStatus
import com.edu.classroom.vote.VoteSwitch
import com.edu.classroom.vote.model.VoteState
import com.edu.classroom.vote.store.VoteRepository
import edu.drariza.common.FsmField
import edu.drariza.vote.VoteData
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Follows the vote field of the room's state machine and tells the listeners when a vote begins, ends, closes or
 * is hidden; the live and playback managers submit and query through their own paths.
 */
abstract class AbstractVoteManager(
    private val roomId: String,
    protected val voteRepository: VoteRepository,
    protected val messageDispatcher: MessageDispatcher,
    private val fsmManager: FsmEventHub
) : VoteController {

    /**
     * Holds the state-machine subscription and is cleared in onRoomExited, which stops further
     * vote updates.
     */
    protected val disposables = CompositeDisposable()

    /**
     * Copy-on-write, so a listener may add or remove listeners while a notification loop runs;
     * addIfAbsent keeps each listener registered once.
     */
    private val listeners = CopyOnWriteArrayList<VoteStateListener>()

    protected var playbackConfig: PlaybackConfig? = null

    /**
     * Together with voteData, this is the key handleFsmVote uses to drop repeated updates;
     * handleHide resets both.
     */
    protected var currentSwitch: VoteSwitch = VoteSwitch.Unspecified

    protected var voteData: VoteData? = null

    /**
     * Written here only for records with has_submitted, keyed by vote id, as a Committed state
     * that holds the selection.
     */
    protected val voteCache = HashMap<String, VoteState>()

    override fun setConfig(config: PlaybackConfig) {
        this.playbackConfig = config
    }

    override fun addListener(listener: VoteStateListener) {
        listeners.addIfAbsent(listener)
    }

    override fun removeListener(listener: VoteStateListener) {
        listeners.remove(listener)
    }

    /**
     * fromAction defers initialize until the returned Completable is subscribed.
     */
    override fun enterRoom(roomBaseInfo: RoomBaseInfo): Completable = Completable.fromAction { initialize() }

    override fun prepare(): Completable = Completable.complete()

    override fun onRoomExited() {
        // release runs before the disposables are cleared, while the subscription is still
        // present.
        release()
        disposables.clear()
    }

    open fun initialize() {
        // A null field is ignored, so the current vote and switch are left as they were.
        disposables.add(fsmManager.subscribe(TAG, "vote") { field: CommonFieldData<VoteData>? ->
            field?.let { handleFsmVote(it.data, toVoteSwitch(it.status)) }
        })
    }

    open fun release() {}

    private fun handleFsmVote(data: VoteData, switch: VoteSwitch) {
        // For example, vote A arriving as VoteBegin twice is handled once, but A moving from
        // VoteBegin to VoteEnd is handled again.
        if (data.vote_id == voteData?.vote_id && switch == currentSwitch) {
            return
        }
        voteData = data
        currentSwitch = switch
        when (switch) {
            // A student who already voted (or reenters after the end) sees the result with the choice on record.
            VoteSwitch.VoteBegin, VoteSwitch.VoteEnd -> queryUserVoteRecord(roomId, data.vote_id, { record ->
                if (voteData?.vote_id != data.vote_id) return@queryUserVoteRecord
                // The record query is asynchronous; the check above drops a reply when another
                // vote has arrived or handleHide has cleared voteData meanwhile.
                val selection = record.user_vote_record?.select_options
                if (record.has_submitted) {
                    voteCache[data.vote_id] = VoteState().apply {
                        status = VoteStatus.Committed
                        voteId = data.vote_id
                        this.selection = selection
                    }
                }
                // Only an open vote the student has not submitted starts the panel; a submitted
                // vote, or any VoteEnd, goes to the ended view without animation.
                if (switch == VoteSwitch.VoteBegin && !record.has_submitted) {
                    listeners.forEach { it.onStart(StartVoteState(roomId, data.vote_id, data.right_options)) }
                } else {
                    notifyEnd(data, selection, false)
                }
            }, null)
            // Closing needs no record query and leaves voteCache untouched.
            VoteSwitch.VoteClose -> listeners.forEach { it.onClose(VoteCloseState(roomId, data.vote_id)) }
            else -> {
            }
        }
    }

    /**
     * The student's vote was taken: the panel shows the right options beside the selection.
     */
    protected fun handleEnd(selection: List<Int>) {
        // This does nothing when no vote is current, for example after handleHide.
        val data = voteData ?: return
        notifyEnd(data, selection, true)
    }

    /**
     * Takes the vote off the screen and forgets it, so the state machine shows it again when it comes back.
     */
    protected fun handleHide() {
        val voteId = voteData?.vote_id
        // Clearing both keys makes the next update for the same vote pass the repeat check, so it
        // is shown again.
        voteData = null
        currentSwitch = VoteSwitch.Unspecified
        listeners.forEach { it.onHide(VoteHideState(roomId, voteId)) }
    }

    private fun notifyEnd(data: VoteData, selection: List<Int>?, withAnim: Boolean) {
        listeners.forEach { it.onEnd(EndVoteState(roomId, data.vote_id, data.right_options, selection, withAnim)) }
    }

    /**
     * A null status and any status other than these three map to Unspecified, which updates the
     * keys but notifies no one.
     */
    private fun toVoteSwitch(status: FsmField.FieldStatus?): VoteSwitch = when (status) {
        FsmField.FieldStatus.VoteBegin -> VoteSwitch.VoteBegin
        FsmField.FieldStatus.VoteEnd -> VoteSwitch.VoteEnd
        FsmField.FieldStatus.VoteClose -> VoteSwitch.VoteClose
        else -> VoteSwitch.Unspecified
    }

    companion object {
        private const val TAG = "VoteManager"
    }
}
