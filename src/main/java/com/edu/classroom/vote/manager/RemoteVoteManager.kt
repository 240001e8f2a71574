/*
 * Submits votes and fetches a user's vote record through VoteRepository, turning each outcome into
 * log entries, a monitor event and the caller's callbacks. submitVote times each request with
 * NtpClock, starting before the repository call and stopping inside whichever callback fires. It
 * reports one numeric status that both the log bundle and the monitor event share. Each request's
 * disposable is kept in the inherited disposables.
 */
package com.edu.classroom.vote.manager

import android.os.Bundle
import com.bytedance.common.utility.NetworkUtils
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.fsm.FsmEventHub
import com.edu.classroom.vote.VoteSwitch
import com.edu.classroom.vote.api.VoteLogger
import com.edu.classroom.vote.store.VoteRepository
import edu.drariza.common.ErrNo
import edu.drariza.common.InteractiveScene
import edu.drariza.vote.GetUserVoteRecordResponse
import edu.drariza.vote.SubmitVoteResponse
import org.json.JSONObject
import javax.inject.Inject
import javax.inject.Named

internal class RemoteVoteManager @Inject constructor(
    @Named private val managerRoomId: String,
    voteRepo: VoteRepository,
    messageDispatcher: MessageDispatcher,
    fsmManager: FsmEventHub
) : AbstractVoteManager(managerRoomId, voteRepo, messageDispatcher, fsmManager) {

    override fun submitVote(roomId: String, voteId: String, selection: List<Int>, scene: InteractiveScene, onSuccess: ((SubmitVoteResponse) -> Unit)?, onFailed: ((Throwable?) -> Unit)?) {
        // start is read before the request, so duration covers the whole round trip up to the
        // callback.
        val start = NtpClock.currentTime()
        val dis = voteRepository.submitVote(roomId, voteId, selection, scene, {
            VoteLogger.notifySubmitOptionSuccess(voteId, selection, false)
            VoteLogger.info(
                "submit_vote_result",
                Bundle().apply {
                    putInt("status", 0)
                    putString("vote_id", voteId)
                    putString("err_code", "0")
                    putLong("duration", NtpClock.currentTime() - start)
                }
            )
            MonitorReporter.monitorEvent("classroom_vote_service", JSONObject().put("submit_vote_result", 0))
            // On success the status is 0 and err_code is "0". handleEnd is skipped when the switch
            // is already VoteClose, but onSuccess is still invoked.
            if (currentSwitch != VoteSwitch.VoteClose) {
                handleEnd(selection)
            }
            onSuccess?.invoke(it)
        }, { e ->
            VoteLogger.notifySubmitOptionFailure(voteId, selection, false)
            // -4: vote not begun, -2: other server error, -1 or -3 by network state
            val status = when (e) {
                is ApiServerException -> if (e.errNo == ErrNo.VOTE_NOT_BEGIN.value) -4 else -2
                else -> if (NetworkUtils.b(ClassroomConfig2.get().context)) -1 else -3
            }
            VoteLogger.info(
                "submit_vote_result",
                Bundle().apply {
                    putInt("status", status)
                    putString("vote_id", voteId)
                    // Only ApiServerException carries an errNo, so a network failure logs status
                    // -1 or -3 with an empty err_code.
                    putString("err_code", when (e) {
                        is ApiServerException -> "${e.errNo}"
                        else -> ""
                    })
                    putLong("duration", NtpClock.currentTime() - start)
                }
            )
            // The monitor event carries the same status as the log, for example -4 when the server
            // answers VOTE_NOT_BEGIN.
            MonitorReporter.monitorEvent("classroom_vote_service", JSONObject().put("submit_vote_result", status))
            onFailed?.invoke(e)
        })
        disposables.add(dis)
    }

    override fun queryUserVoteRecord(roomId: String, voteId: String, onSuccess: ((GetUserVoteRecordResponse) -> Unit)?, onFailed: ((Throwable?) -> Unit)?) {
        VoteLogger.notifyGetVoteRecord(voteId, false)
        val dis = voteRepository.getVoteRecord(roomId, voteId, {
            // The caller's callback runs before the success log is written.
            onSuccess?.invoke(it)
            VoteLogger.notifyGetVoteRecordSuccess(voteId, false, it.has_submitted, it.user_vote_record.select_options)
        }, {
            // The failure is logged, then passed to onFailed unchanged.
            VoteLogger.notifyGetVoteRecordFailure(voteId, false)
            onFailed?.invoke(it)
        })
        disposables.add(dis)
    }
}
