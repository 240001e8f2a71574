/*
 * Tracks red-envelope state pushed by envelopeManager, forwards each change to the UI manager, and
 * claims the current envelope on request. The init subscription drops repeats, turns envelopes of
 * other types into a synthetic OFF state, and on UNRECEIVED stores the envelope and start time
 * that openEnvelope and closeEnvelope later use. openEnvelope sends one receive request at a time,
 * guarded by hasReceived, adds the received amount to the local gold balance and publishes success
 * or failure through receiveResult. closeEnvelope can log the close and disposes a request still
 * in flight. ON_STOP and ON_START set inBackground, which is reported with the show event.
 */
package edu.jalbelia.classroom.envelope.fix.viewmodel

import android.os.Bundle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel

import edu.jalbelia.classroom.base.applog.AppLog
import edu.jalbelia.classroom.base.ntp.NtpClock
import edu.jalbelia.classroom.entity.AwardCurrency
import edu.jalbelia.classroom.envelope.api.EnvelopeDetail
import edu.jalbelia.classroom.envelope.api.EnvelopeInfo
import edu.jalbelia.classroom.envelope.api.EnvelopeLogger
import edu.jalbelia.classroom.envelope.api.EnvelopeManager
import edu.jalbelia.classroom.envelope.api.EnvelopeState
import edu.jalbelia.classroom.envelope.manager.EnvelopeUiManager
import edu.jalbelia.classroom.room.RoomManager
import edu.jalbelia.classroom.stimulate.common.gold.GoldManager
import edu.drariza.envelope.EnvelopeReceiveResponse
import edu.drariza.envelope.EnvelopeType

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action

import javax.inject.Inject
import javax.inject.Named

/**
 * 固定红包的逻辑管理，包括监听红包消息，管理UI，领取红包等
 */
class FixEnvelopeViewModel @Inject constructor(
    private val envelopeManager: EnvelopeManager,
    private val goldManager: GoldManager,
    private val envelopeUiManager: EnvelopeUiManager,
    val roomManager: RoomManager,
    val appLog: AppLog,
    @Named("roomId") private val roomId: String
) : ViewModel(), LifecycleObserver {

    // 当前是否在后台
    private var inBackground: Boolean = false
    // 防止双击领两次
    private var hasReceived = false
    // 已领的红包金额，用于上报等
    private var receivedAmount = 0
    // 红包显示的时间点，用于上报时长
    private var startTime = 0L
    // 点击开包的时间点，用于上报时长
    private var showTime = 0L

    /**
     * Kept separately from disposables so closeEnvelope can cancel just the current receive
     * request.
     */
    private var receiveDisposable: Disposable? = null
    /**
     * Set only when an UNRECEIVED fix envelope arrives; openEnvelope does nothing while it is
     * null.
     */
    private var currentEnvelope: EnvelopeDetail? = null

    // 来自服务器的红包状态
    private val stateData = MutableLiveData<EnvelopeInfo>()

    val stateLiveData: LiveData<EnvelopeInfo> = stateData

    private val disposables = CompositeDisposable()

    /**
     * Each receive attempt replaces the value with a success or failure Result.
     */
    private val receiveResultData = MutableLiveData<Result<EnvelopeReceiveResponse>?>()
    val receiveResult: LiveData<Result<EnvelopeReceiveResponse>?> = receiveResultData

    init {
        // Subscribed once for the ViewModel's lifetime; cleared in onCleared.
        disposables.add(envelopeManager.observeEnvelopeState().subscribe({
            val lastId = stateData.value?.detail?.id
            val lastState = stateData.value?.state

            val newType = it.detail.type
            val newId = it.detail.id
            val newState = it.state

            // A push repeating the stored id and state is ignored, so the show event is not logged
            // twice. A new id with the same state still passes, and so does the same id with a new
            // state.
            if (lastState == newState && lastId == newId) {
                return@subscribe
            }

            // 显示图标
            envelopeUiManager.updateEnvelopeState(it)

            // Other types become OFF with type EnvelopeFix, an empty third field and the incoming
            // id, send time and duration, so observers see the fix envelope as closed.
            if (newType != EnvelopeType.EnvelopeFix) {
                EnvelopeLogger.info(
                    "fix_envelope_view_model: receive other type: $newType, fake send off"
                )
                // 收到非固定红包类型，模拟置为off状态
                stateData.value = EnvelopeInfo(EnvelopeState.OFF, EnvelopeDetail(
                    it.detail.id,
                    EnvelopeType.EnvelopeFix,
                    "",
                    it.detail.sendTime,
                    it.detail.duration
                ))
            } else {
                // 打开或关闭
                if (newState == EnvelopeState.UNRECEIVED) {
                    // 上报红包点亮事件
                    EnvelopeLogger.logEnvelopeShow(roomManager.roomInfo.value?.teacher_id ?: "")
                    appLog.onEvent("red_envelope_show", Bundle().apply {
                        this.putString("teacher_id", roomManager.roomInfo.value?.teacher_id ?: "")
                        // status is 1 if the show arrives while the lifecycle owner is stopped,
                        // else 0.
                        this.putInt("status", if (inBackground) 1 else 0)
                        this.putString("envelope_id", newId)
                        this.putString("envelope_type", "normal")
                    })
                    // This show time is the base for the duration reported on open and in the
                    // close event below.
                    startTime = NtpClock.currentTimeMillis()
                    currentEnvelope = it.detail
                }

                // Stored value is what the next push is compared against at the top of this
                // callback.
                stateData.value = it
            }
        }, {
            it.printStackTrace()
        }))
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    /**
     * 关闭红包，并取消未完成的领取请求
     * @param isFromMask 为 true 时上报关闭事件
     */
    fun closeEnvelope(isFromMask: Boolean) {
        // Only a close from the mask is logged; any close still cancels the request below.
        if (isFromMask) {
            EnvelopeLogger.logEnvelopeClose(
                roomManager.roomInfo.value?.teacher_id ?: "",
                receivedAmount, (NtpClock.currentTimeMillis() - showTime).toString()
            )
            appLog.onEvent("close_red_envelope_click", Bundle().apply {
                this.putString("teacher_id", roomManager.roomInfo.value?.teacher_id ?: "")
                this.putInt("amount", receivedAmount)
                this.putString("duration", (NtpClock.currentTimeMillis() - startTime).toString())
                this.putString("envelope_id", currentEnvelope?.id ?: "")
                this.putString("envelope_type", "normal")
            })
        }
        // A null receiveDisposable makes the comparison false, so dispose is skipped.
        if (receiveDisposable?.isDisposed == false) {
            receiveDisposable?.dispose()
        }
    }

    /**
     * 领取成功后更新本地金币余额
     */
    private fun updateGoldBalance(amount: Int) {
        // 取列表中最后一条金币记录的数量
        var gold = 0
        // If several gold records exist, the last one wins; with none, gold stays 0. With a gold
        // record of 100 and amount 20, the balance becomes 120.
        goldManager.balances.forEach {
            if (it.currencyType == AwardCurrency.AwardCurrencyGold.value) {
                gold = it.amount ?: 0
            }
        }

        goldManager.updateBalance(
            AwardCurrency.AwardCurrencyGold,
            gold + amount
        )
    }


    /**
     * 打开（领取）红包
     */
    fun openEnvelope() {
        // Blocks a second tap while a request is already running.
        if (hasReceived) {
            return
        }
        currentEnvelope?.let {
            receiveDisposable = envelopeManager.receiveEnvelope(roomId, it.id, 0)
                .doOnSubscribe {
                    showTime = NtpClock.currentTimeMillis()
                    // Set at subscription, before any response, so a quick second tap is already
                    // blocked.
                    hasReceived = true
                }
                .c { data ->
                    updateGoldBalance(
                        data.user_envelope_receive_info?.receive_amount?.toInt() ?: 0
                    )
                    // A missing receive info or amount counts as 0, both here and for the balance
                    // update above.
                    receivedAmount = data.user_envelope_receive_info?.receive_amount?.toInt()
                        ?: 0

                    EnvelopeLogger.logEnvelopeOpen(
                        roomManager.roomInfo.value?.teacher_id ?: "",
                        receivedAmount,
                        (NtpClock.currentTimeMillis() - startTime).toString()
                    )
                    appLog.onEvent("open_red_envelope_click", Bundle().apply {
                        this.putString("teacher_id", roomManager.roomInfo.value?.teacher_id ?: "")
                        this.putInt("amount", receivedAmount)
                        this.putString("duration", (NtpClock.currentTimeMillis() - startTime).toString())
                    })
                }
                .b(Action {
                    // Clearing the flag lets openEnvelope issue another request.
                    hasReceived = false
                })
                .subscribe(
                    {
                        receiveResultData.value = Result.success(it)
                    },
                    {
                        receiveResultData.value = Result.failure(it)
                    }
                )
            // Also added to disposables so onCleared ends the request if the ViewModel goes away
            // first.
            receiveDisposable?.let {
                disposables.add(it)
            }
        }
    }

    fun setUiVisible(visible: Boolean) {
        envelopeUiManager.setVisible(visible)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        // Read only when the show event is logged.
        inBackground = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        inBackground = false
    }
}
