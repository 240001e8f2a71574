/*
 * Handles the link-mic flow for one applicant: updateEquip sends an apply request,
 * bindEquipWithCallback cancels it, bindEquip reports that RTC push succeeded, and
 * observeEquipVolume fetches the applicant's queue rank. Each request goes through applySchedulers
 * and passes its result to a small Consumer. For apply and cancel, that Consumer calls the
 * caller's callback and reports the outcome to StageLogger. Polling runs through PollHandler on
 * the main looper: each successful rank response schedules another observeEquipVolume call, while
 * a failed response, an error or release() stops it. Every call shares one micOrderResult LiveData
 * holding the pair (rank, current applicant count).
 */
package com.edu.aperture

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.EquipController
import com.edu.classroom.base.rx.applySchedulers
import com.edu.classroom.report.ApertureLogger
import com.edu.classroom.report.StageLogger
import com.edu.classroom.request.IApertureRequest
import edu.drariza.common.ErrNo
import edu.drariza.stage.ApplyLinkMicRequest
import edu.drariza.stage.ApplyLinkMicResponse
import edu.drariza.stage.EquipInfo
import edu.drariza.stage.GetApplicantMicInfoRequest
import edu.drariza.stage.UnapplyLinkMicRequest
import edu.drariza.stage.UnapplyLinkMicResponse
import edu.drariza.stage.UpMicState
import edu.drariza.stage.UpdateUpMicStateRequest
import edu.drariza.stage.UpdateUpMicStateResponse
import io.reactivex.functions.Consumer
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlin.Pair

/**
 *@FileName ApertureMicOperator
 *@Description 申请和取消上麦、上麦成功通知以及排麦顺序轮询
 *
 */
class ApertureMicOperator @Inject constructor() : EquipController {
    /**
     * Every observeEquipVolume call returns this same instance, and its stored rank is compared
     * with each new response to decide whether to report a rank change.
     */
    private var micOrderResult = MutableLiveData<Pair<Int, Int>>()

    override fun updateEquip(
        roomId: String,
        linkMicId: String,
        equipInfo: EquipInfo,
        cb: EquipController.EquipCallback?
    ) {
        // The equipInfo is passed to both consumers so the end report carries its audio and video
        // state names on success and on failure.
        IApertureRequest.get().requestMic(ApplyLinkMicRequest(roomId, linkMicId, equipInfo))
            .applySchedulers()
            .subscribe(
                ApplyCallback(cb, linkMicId, equipInfo),
                ApplyErrorCallback(cb, linkMicId, equipInfo)
            )
    }

    override fun bindEquipWithCallback(
        roomId: String,
        linkMicId: String,
        cb: EquipController.EquipCallback?
    ) {
        IApertureRequest.get().unRequestMic(UnapplyLinkMicRequest(roomId, linkMicId))
            .applySchedulers()
            .subscribe(
                UnapplyCallback(cb, linkMicId),
                UnapplyErrorCallback(cb, linkMicId)
            )
    }

    override fun bindEquip(
        roomId: String,
        linkMicId: String
    ) {
        // Sends the up-mic success state; the result is only logged and no caller callback is
        // invoked.
        IApertureRequest.get()
            .onRtcPushSuccess(
                UpdateUpMicStateRequest(
                    roomId,
                    linkMicId,
                    UpMicState.UpMicStateSuccess
                )
            ).applySchedulers()
            .subscribe(
                UpMicSuccessCallback,
                UpMicErrorCallback
            )
    }

    /**
     * Called by the user and by PollHandler on each tick, so room and linkMicId are stored on the
     * handler for the next tick; clearing paused lets a call made after release() start polling
     * again.
     */
    override fun observeEquipVolume(roomId: String, linkMicId: String): LiveData<Pair<Int, Int>> {
        pollHandler.roomId = roomId
        pollHandler.linkMicId = linkMicId
        pollHandler.paused = false

        IApertureRequest.get()
            .requestMicOrder(GetApplicantMicInfoRequest(roomId, linkMicId))
            .applySchedulers()
            .subscribe({
                val fetchInterval = it?.fetch_interval
                if (it?.err_no == ErrNo.SUCCESS && fetchInterval != null) {
                    // 按服务端下发的间隔（至少 1 秒）继续轮询
                    pollHandler.schedulePoll(Math.max(fetchInterval, 1) * 1000L)
                    // The first response always reports, because preRank is null; after that,
                    // going from (3, 10) to rank 2 reports, while staying at rank 3 does not.
                    val preRank = micOrderResult.value?.first
                    if (preRank != it.rank) {
                        StageLogger.reportLinkmicOrder(linkMicId, it.rank, true)
                    }
                    micOrderResult.postValue(Pair(it.rank, it.cur_apply_mic_cnt))
                } else {
                    // A non-success err_no or a missing interval stops polling, and micOrderResult
                    // keeps its last value.
                    pollHandler.cancelPoll()
                }
            }, {
                // On a request error, the last known rank is reported with false; it is null if no
                // rank has arrived yet.
                val preRank = micOrderResult.value?.first
                StageLogger.reportLinkmicOrder(linkMicId, preRank, false)
                pollHandler.cancelPoll()
            })

        return micOrderResult
    }

    /**
     * The handler holds the operator only weakly, so a delayed message does not keep it alive;
     * once the operator is collected, ticks do nothing.
     */
    val pollHandler = PollHandler(WeakReference(this))

    override fun release() {
        // paused is set before cancelling so a response still in flight cannot reschedule through
        // schedulePoll.
        pollHandler.paused = true
        pollHandler.cancelPoll()
        ApertureLogger.i("stopMicOrderPoll")
    }

    class PollHandler(
        val weakMicCompeteOperator: WeakReference<ApertureMicOperator>
    ) : Handler(Looper.getMainLooper()) {
        val pollMessage = 1
        val stopMessage = 2

        /**
         * This flag only blocks schedulePoll; observeEquipVolume resets it to false.
         */
        var paused = false
        var roomId: String = ""
        var linkMicId: String = ""

        override fun handleMessage(msg: Message?) {
            when (msg?.what) {
                pollMessage -> {
                    weakMicCompeteOperator.get()?.observeEquipVolume(roomId, linkMicId)
                }
                stopMessage -> {
                    // Runs on the main looper and removes poll ticks again, including any queued
                    // after cancelPoll but before this message is handled.
                    removeMessages(pollMessage)
                }
            }
        }

        fun schedulePoll(delayMillis: Long) {
            if (paused) return
            // Posts through the operator's own pollHandler; nothing is sent once the operator has
            // been collected.
            weakMicCompeteOperator.get()?.pollHandler?.sendEmptyMessageDelayed(
                pollMessage,
                delayMillis
            )
        }

        fun cancelPoll() {
            weakMicCompeteOperator.get()?.pollHandler?.removeMessages(pollMessage)
            weakMicCompeteOperator.get()?.pollHandler?.sendEmptyMessage(stopMessage)
        }
    }


    /**
     * 申请上麦成功
     */
    private class ApplyCallback(
        private val callback: EquipController.EquipCallback?,
        private val linkMicId: String,
        private val equipInfo: EquipInfo
    ) : Consumer<ApplyLinkMicResponse> {

        override fun accept(t: ApplyLinkMicResponse?) {
            callback?.onComplete(true, "")
            // rank becomes -1 when the response or its rank is null, the same value the error path
            // reports.
            val order = t?.rank ?: -1
            // A null audio or video state is reported as an empty string.
            val audio = equipInfo.audio_state?.name ?: ""
            val video = equipInfo.video_state?.name ?: ""
            StageLogger.reportApplyLinkmicEnd(linkMicId, true, order, audio, video)
        }
    }

    private class ApplyErrorCallback(
        private val callback: EquipController.EquipCallback?,
        private val linkMicId: String,
        private val equipInfo: EquipInfo
    ) : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            // The error text passed to the caller is the throwable's toString, or empty if it is
            // null.
            callback?.onComplete(false, t?.toString() ?: "")
            val audio = equipInfo.audio_state?.name ?: ""
            val video = equipInfo.video_state?.name ?: ""
            StageLogger.reportApplyLinkmicEnd(linkMicId, false, -1, audio, video)
        }
    }

    private object UpMicSuccessCallback : Consumer<UpdateUpMicStateResponse> {
        override fun accept(t: UpdateUpMicStateResponse?) {
            ApertureLogger.d(" notifyUpMicSuccess success : $t")
        }
    }

    /**
     * 上麦成功通知失败
     */
    private object UpMicErrorCallback : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            ApertureLogger.d(" notifyUpMicSuccess error : $t")
        }
    }

    /**
     * 取消上麦成功
     */
    private class UnapplyCallback(
        private val callback: EquipController.EquipCallback?,
        private val linkMicId: String
    ) : Consumer<UnapplyLinkMicResponse> {
        override fun accept(t: UnapplyLinkMicResponse?) {
            callback?.onComplete(true, "")
            StageLogger.reportUnapplyLinkmicEnd(linkMicId, true)
        }
    }

    private class UnapplyErrorCallback(
        private val callback: EquipController.EquipCallback?,
        private val linkMicId: String
    ) : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            // Cancel failures pass the same kind of error text as apply failures, but the report
            // carries only linkMicId and the result.
            callback?.onComplete(false, t?.toString() ?: "")
            StageLogger.reportUnapplyLinkmicEnd(linkMicId, false)
        }
    }

}
