/*
 * Holds the envelope popup's state and its claim request, publishing both through LiveData. The
 * constructor subscribes to the envelope state stream, skips repeats, passes each new state to the
 * UI store and either republishes it or, for other envelope types, publishes a fix-typed OFF
 * state. An UNRECEIVED fix envelope is logged, timed and stored, and openEnvelope needs that
 * stored envelope to send its claim. A successful claim adds the amount to the gold balance and
 * posts a Result, while closeEnvelope logs the close and disposes a request still in flight.
 */
package com.edu.classroom.envelope.fix.viewmodel

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.entity.AwardCurrency
import com.edu.classroom.envelope.api.EnvelopeLogger
import com.edu.classroom.envelope.api.EnvelopeRoomContract
import com.edu.classroom.envelope.api.EnvelopeSendData
import com.edu.classroom.envelope.api.EnvelopeState
import com.edu.classroom.envelope.api.EnvelopeStateInfo
import com.edu.classroom.envelope.manager.EnvelopeStore
import com.edu.classroom.room.RoomStore
import com.edu.classroom.stimulate.common.inject.StimulateGoldStore
import edu.drariza.envelope.EnvelopeReceiveResponse
import edu.drariza.envelope.EnvelopeType
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import javax.inject.Named

class FixEnvelopeViewModel @Inject constructor(
    private val envelopeManager: EnvelopeRoomContract,
    private val goldManager: StimulateGoldStore,
    private val envelopeUiManager: EnvelopeStore,
    val roomManager: RoomStore,
    val appLog: EventSink,
    @Named private val roomId: String
) : ViewModel(), LifecycleObserver {
    private val stateLiveData = MutableLiveData<EnvelopeStateInfo>()
    val state = stateLiveData as LiveData<EnvelopeStateInfo>
    private var pendingRequest: Disposable? = null
    private val disposables = CompositeDisposable()
    private val responseLiveData = MutableLiveData<kotlin.Result<EnvelopeReceiveResponse>>()
    val response = responseLiveData as LiveData<kotlin.Result<EnvelopeReceiveResponse>>
    /**
     * Set only by the ON_STOP and ON_START handlers, so it stays false unless this object observes
     * a lifecycle, and it is read only for the show event's status.
     */
    private var inBackground = false
    /**
     * Blocks a second claim while one is running: set when the request subscribes and cleared in
     * doFinally, so a new attempt is allowed after success, error or dispose.
     */
    private var opened = false
    /**
     * Amount from the last successful claim, zero until then, and reported again by the close
     * event.
     */
    private var amount = 0
    /**
     * When the current envelope was shown; requestTime below is when the claim was subscribed.
     */
    private var receiveTime = 0L
    private var requestTime = 0L
    private var envelope: EnvelopeSendData? = null

    init {
        disposables.add(envelopeManager.observeEnvelopeState()
                .subscribe({
                    val oldId = stateLiveData.value?.data?.envelopeId
                    // A repeat is the same state for the same envelope id; the same state with a
                    // new id is still handled.
                    if (stateLiveData.value?.state == it.state && it.data.envelopeId == oldId) {
                        // 状态相等不重复处理
                        return@subscribe
                    }
                    // 把红包状态存起来，decor 显示或者隐藏
                    envelopeUiManager.setInfo(it)
                    val envelopeType = it.data.envelopeType
                    val envelopeId = it.data.envelopeId
                    if (envelopeType != EnvelopeType.EnvelopeFix) {
                        // 不是当前类型的 Envelope，禁用当前的 Envelope
                        EnvelopeLogger.i("fix_envelope_view_model: receive other type: $envelopeType, fake send off")
                        // The UI store already got the original info above, but observers here see
                        // an OFF state typed as fix, keeping the other envelope's id, currency and
                        // send time.
                        stateLiveData.value = EnvelopeStateInfo(EnvelopeState.OFF, EnvelopeSendData(it.data.envelopeId, EnvelopeType.EnvelopeFix, "", it.data.currencyType, it.data.sendTsMs))
                        return@subscribe
                    }
                    // Only this branch sets envelope, so openEnvelope does nothing until an
                    // UNRECEIVED fix envelope has arrived.
                    if (it.state == EnvelopeState.UNRECEIVED) {
                        EnvelopeLogger.showEnvelope(roomManager.roomInfo.value?.teacher_id ?: "")
                        appLog.onEvent("red_envelope_show", Bundle().apply {
                            putString("teacher_id", roomManager.roomInfo.value?.teacher_id ?: "")
                            putString("status", if (inBackground) "1" else "0")
                            putString("envelope_id", envelopeId)
                            putString("envelope_type", "normal")
                        })
                        receiveTime = NtpClock.now()
                        envelope = it.data
                    }
                    stateLiveData.value = it
                }, {
                    it.printStackTrace()
                }))
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    fun setEnvelopeVisible(show: Boolean) {
        envelopeUiManager.setStatus(show)
    }

    fun closeEnvelope(show: Boolean) {
        if (show) {
            // The logger gets the time since the claim request, while the event's duration below
            // is the time since the envelope was shown.
            EnvelopeLogger.logCloseClick(roomManager.roomInfo.value?.teacher_id ?: "", amount, (NtpClock.now() - requestTime).toString())
            appLog.onEvent("close_red_envelope_click", Bundle().apply {
                putString("teacher_id", roomManager.roomInfo.value?.teacher_id ?: "")
                putInt("amount", amount)
                putString("duration", (NtpClock.now() - receiveTime).toString())
                putString("envelope_id", envelope?.envelopeId ?: "")
                putString("envelope_type", "normal")
            })
        }
        // Cancelling here also stops the success side effects and the response post, and doFinally
        // clears opened.
        if (pendingRequest != null && !pendingRequest!!.isDisposed) {
            pendingRequest?.dispose()
        }
    }

    // 当前金币数量加上领取的数量
    private fun refreshGoldBalance(delta: Int) {
        // Takes the last gold entry in the award list and adds delta; for example gold 120 and
        // delta 30 send 150, and with no gold entry the delta alone is sent.
        var amount = 0
        goldManager.awardList.forEach {
            if (it.currency == AwardCurrency.AwardCurrencyGold.value) {
                amount = it.number ?: 0
            }
        }
        goldManager.sendAward(AwardCurrency.AwardCurrencyGold, delta + amount)
    }

    fun openEnvelope() {
        if (opened) return
        envelope?.let {
            // Uses the envelope kept from the last UNRECEIVED state.
            pendingRequest = envelopeManager.receiveEnvelope(roomId, it.envelopeId, 0)
                    .doOnSubscribe {
                        requestTime = NtpClock.now()
                        opened = true
                    }
                    .doOnSuccess {
                        // A missing receive info or amount counts as zero, so the balance is
                        // resent unchanged.
                        refreshGoldBalance(it.user_envelope_receive_info?.receive_amount?.toInt() ?: 0)
                        amount = it.user_envelope_receive_info?.receive_amount?.toInt() ?: 0
                        EnvelopeLogger.logOpenClick(roomManager.roomInfo.value?.teacher_id ?: "", amount, (NtpClock.now() - receiveTime).toString())

                        appLog.onEvent("open_red_envelope_click", Bundle().apply {
                            putString("teacher_id", roomManager.roomInfo.value?.teacher_id ?: "")
                            putInt("amount", amount)
                            putString("duration", (NtpClock.now() - receiveTime).toString())
                        })
                    }
                    .doFinally { opened = false }
                    .subscribe({
                        // Posts success or failure through the same LiveData, so the view handles
                        // both cases in one observer.
                        responseLiveData.value = kotlin.Result.success(it)
                    }, {
                        responseLiveData.value = kotlin.Result.failure(it)
                    })
            // Also kept in the composite so onCleared disposes a claim that is still running.
            pendingRequest?.let { disposables.add(it) }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        inBackground = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        inBackground = false
    }
}
