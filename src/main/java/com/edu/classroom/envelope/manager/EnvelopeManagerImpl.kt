/*
 * Tracks one room's red-envelope state from FSM messages and publishes it to the UI through a
 * BehaviorSubject. Construction subscribes to the "envelope" FSM field and starts the envelope
 * config fetch. The subscription is persistent when the diff-header setting is on, otherwise once.
 * Each message goes through dispatchFsmData, which retries the config fetch if needed and reports
 * signal receipt when the envelope id changes. For EnvelopeOn it then reads the user's receive
 * record, from the local cache or else the network, before emitting a state; for EnvelopeOff it
 * emits OFF and cancels pending record reads. receiveEnvelope marks the cache RECEIVED on success,
 * and the flags readingRecord and configRequesting stop a second record read or config fetch from
 * starting while one runs.
 */
package com.edu.classroom.envelope.manager

import android.os.Bundle
import com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetIOException
import com.bytedance.frameworks.baselib.network.http.exception.NetworkNotAvailabeException
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.edu.classroom.base.sdkmonitor.QualityMonitor
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.utils.DebouncedTimer
import com.edu.classroom.envelope.api.EnvelopeConfig
import com.edu.classroom.envelope.api.EnvelopeDataSource
import com.edu.classroom.envelope.api.EnvelopeLogger
import com.edu.classroom.envelope.api.EnvelopeRoomContract
import com.edu.classroom.envelope.api.EnvelopeSendData
import com.edu.classroom.envelope.api.EnvelopeState
import com.edu.classroom.envelope.api.EnvelopeStateInfo
import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.FsmEventHub
import com.edu.classroom.room.module.RoomBaseInfo

import edu.drariza.common.FsmField
import edu.drariza.envelope.BatterEnvelopeConfig
import edu.drariza.envelope.CurrencyType
import edu.drariza.envelope.EnvelopeBarrageListResponse
import edu.drariza.envelope.EnvelopeFsmData
import edu.drariza.envelope.EnvelopeGetConfigResponse
import edu.drariza.envelope.EnvelopeReceiveResponse
import edu.drariza.envelope.EnvelopeType

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

import org.json.JSONObject

/**
 * 抢红包businessService
 */
open class EnvelopeManagerImpl(
    val roomId: String,
    private val fsmManager: FsmEventHub,
    private val envelopeRepo: EnvelopeDataSource
) : EnvelopeRoomContract {
    /**
     * Passed as the subscriber tag to both fsmManager subscriptions.
     */
    private val tag = "EnvelopeManagerImpl"

    // 抢红包消息
    val envelopeInfoSubject: BehaviorSubject<EnvelopeStateInfo> = BehaviorSubject.create()
    /**
     * Callers get this hidden view, so they cannot push states; being backed by a BehaviorSubject,
     * new subscribers first receive the last emitted state.
     */
    private val envelopeInfoObservable = envelopeInfoSubject.hide()

    // 红包options
    private val envelopeOptions: EnvelopeConfig = EnvelopeConfig()

    // 管理复用disposable
    private val disposables = CompositeDisposable()

    // 红包领取记录
    private val receiveRecords = HashMap<String, EnvelopeResult>()

    // 红包getconfigdisposable
    private var configDisposable: Disposable? = null

    // 红包消息
    private var envelopeFsm: CommonFieldData<EnvelopeFsmData>? = null

    // 是否正在拉取
    private var readingRecord = false

    // 红包config
    private var batterConfig: BatterEnvelopeConfig? = null

    // 是否正在拉取红包config
    private var configRequesting = false

    /**
     * Start point of the durations reported by readRecord and receiveEnvelope; only
     * receiveEnvelope resets it, when its Single is subscribed.
     */
    private var requestStartTime = NtpClock.now()

    /**
     * Empty means no signal has been reported yet, or the last network record read failed;
     * dispatchFsmData then reports a signal for any incoming envelope.
     */
    private var traceId = ""

    /**
     * Two-second timer used by retryFsm to re-dispatch the last FSM message; each new message in
     * diff mode cancels it.
     */
    private val timeoutHelper = DebouncedTimer.Builder().setDelaySeconds(2).build()

    init {
        // The FSM subscription is registered here; the config fetch below is also retried on every
        // dispatched message until a config is held.
        initEnvelopeFsm()
        refreshEnvelopeConfig()
    }

    /**
     * Subclass hooks; enterRoom and prepare wrap them in Completables that run only when
     * subscribed.
     */
    open fun enterRoom2() {
        // do nothing
    }

    open fun exitRoom2() {
        // do nothing
    }

    override fun observeEnvelopeState(): Observable<EnvelopeStateInfo> {
        return envelopeInfoObservable
    }

    private fun initEnvelopeFsm() {
        // showHeader true gives a persistent subscription that keeps the last message for retries;
        // otherwise only the first message is handled.
        if (CoreSettingsManager.getSettings().fsmDiffSettings()?.showHeader == true) {
            initFsmWithDiff()
            EnvelopeLogger.info("init_envelope_fsm_with_diff")
        } else {
            initFsmWithoutDiff()
            EnvelopeLogger.info("init_envelope_fsm_without_diff")
        }
    }

    private fun initFsmWithDiff() {
        fsmManager.subscribe<CommonFieldData<EnvelopeFsmData>>(tag, "envelope") {
            it?.run {
                // Kept so retryFsm can replay it; the pending retry is cancelled because fresher
                // data has arrived.
                envelopeFsm = this
                timeoutHelper.cancel()
                dispatchFsmData(this)
            }
        }
    }

    private fun initFsmWithoutDiff() {
        fsmManager.subscribeOnce<CommonFieldData<EnvelopeFsmData>>(tag, "envelope") {
            // envelopeFsm is not set here, so retryFsm has nothing to replay in this mode.
            it?.run { dispatchFsmData(this) }
        }
    }

    override fun enterRoom(roomBaseInfo: RoomBaseInfo): Completable {
        return Completable.fromAction(
            {
                enterRoom2()
            }
        )
    }

    override fun prepare(): Completable {
        return Completable.fromAction(
            {
                exitRoom2()
            }
        )
    }

    private fun dispatchFsmData(fsmData: CommonFieldData<EnvelopeFsmData>) {
        val data = fsmData.data
        fsmData.status
        // Runs before the empty-id check, so even an empty message triggers a config fetch when
        // none is held and none is in flight.
        refreshEnvelopeConfig()
        // 空状态容错
        if (data.envelop_id.isNullOrEmpty()) {
            return
        }
        // Example: traceId set and the last emitted envelope is "A"; a message for "B" gets a new
        // trace id and a signal report, while a repeat of "A" reports nothing. With traceId empty,
        // every non-empty message is reported.
        if (traceId != "") {
            envelopeInfoSubject.value?.data?.envelopeId.run {
                if (this != data.envelop_id) {
                    traceId = QualityMonitor.formatTraceId(NtpClock.now())
                    reportEnvelopeSignal(buildEnvelopeInfo(data))
                }
            }
        } else {
            traceId = QualityMonitor.formatTraceId(NtpClock.now())
            reportEnvelopeSignal(buildEnvelopeInfo(data))
        }

        // 容错，不应该出现
        if (data.envelop_id != envelopeInfoSubject.value?.data?.envelopeId) {
            val existId = envelopeInfoSubject.value?.data?.envelopeId
            if (envelopeInfoSubject.value?.state != EnvelopeState.OFF && !existId.isNullOrEmpty()) {
                EnvelopeLogger.error("envelope_manager: receive bad case last envelope not closed ${data.envelop_id}")
                disposables.clear()
            }
        }
        when (fsmData.status) {
            FsmField.FieldStatus.EnvelopeOn -> {
                // readRecord returns null when answered from the cache or when a read is already
                // running; only a network read yields a disposable, kept so OFF or an envelope
                // switch can cancel it.
                val disposable = readRecord(roomId, data.envelop_id) {
                    // With forceConfig on and no config yet, the state is dropped rather than
                    // emitted; a later message emits it once the config exists.
                    if (envelopeOptions.forceConfig && batterConfig == null) {
                        EnvelopeLogger.info("envelope_manager: envelope info intercepted: ${roomId} ${data.envelop_id} ${envelopeOptions.forceConfig} ${batterConfig == null} $it")
                    } else {
                        // Only the log depends on a change; onNext below still re-emits an
                        // identical state to subscribers.
                        if (envelopeInfoSubject.value?.data?.envelopeId != data.envelop_id || envelopeInfoSubject.value?.state != it) {
                            EnvelopeLogger.info("envelope_manager: send envelope info to ui: ${roomId} ${data.envelop_id} $it")
                        }
                        envelopeInfoSubject.onNext(EnvelopeStateInfo(it, buildEnvelopeInfo(data)))
                    }
                }
                if (disposable != null) {
                    disposables.add(disposable)
                }
            }
            FsmField.FieldStatus.EnvelopeOff -> {
                // The OFF state is intercepted under the same config rule, but pending record
                // reads are cleared in either case.
                if (envelopeOptions.forceConfig && batterConfig == null) {
                    EnvelopeLogger.info("envelope_manager: envelope info intercepted: ${roomId} ${data.envelop_id} ${envelopeOptions.forceConfig} ${batterConfig == null} EnvelopeState.OFF")
                } else {
                    if (envelopeInfoSubject.value?.data?.envelopeId != data.envelop_id || envelopeInfoSubject.value?.state != EnvelopeState.OFF) {
                        EnvelopeLogger.info("envelope_manager: send envelope info to ui: ${roomId} ${data.envelop_id} EnvelopeState.OFF")
                    }
                    envelopeInfoSubject.onNext(EnvelopeStateInfo(EnvelopeState.OFF, buildEnvelopeInfo(data)))
                }
                disposables.clear()
            }
            else -> {
                // Any other status is logged and leaves the emitted state unchanged.
                EnvelopeLogger.error("envelope_manager: receive wrong fsm state: ${fsmData.status}")
            }
        }
    }

    private fun refreshEnvelopeConfig() {
        // Once batterConfig is non-null, whether fetched or taken from defaults, no further fetch
        // is made.
        if (batterConfig != null || configRequesting) {
            return
        }
        // Disposes a previous config request that is still active; the safe call makes the null
        // case a no-op.
        if (configDisposable == null || configDisposable?.isDisposed() == false) {
            configDisposable?.dispose()
        }
        configDisposable =
            fetchEnvelopeConfig(roomId)
                .doOnSubscribe {
                    // Set on subscription so refreshEnvelopeConfig calls made while the request
                    // runs return early.
                    configRequesting = true
                }
                .doOnSuccess {
                    // A response without batter_envelopeConfig leaves batterConfig null, so the
                    // next dispatched message fetches again unless a default is applied below.
                    if (it.batter_envelopeConfig != null) {
                        EnvelopeLogger.info("envelope_manager: envelope config download success")
                        batterConfig = it.batter_envelopeConfig
                    } else {
                        EnvelopeLogger.error("envelope_manager: envelope config is null")
                    }
                }.doOnError(
                    ConfigErrorLogConsumer.instance
                ).doFinally(
                    {
                        // doFinally runs after success, error or dispose, so the flag is always
                        // cleared; with useDefaultConfig the default fills in and ends further
                        // fetching.
                        configRequesting = false
                        if (batterConfig == null && envelopeOptions.useDefaultConfig) {
                            batterConfig = envelopeOptions.defaultConfig
                        }
                    }
                ).subscribe(
                    ConfigResponseConsumer.instance,
                    ConfigErrorConsumer.instance
                )
    }

    // 读取领取记录，优先使用本地缓存
    open fun readRecord(
        roomId: String,
        envelopeId: String,
        callback: ((EnvelopeState) -> Unit)?
    ): Disposable? {
        // While a network read runs, further calls return null without invoking the callback, so
        // that message emits no state.
        if (readingRecord) {
            return null
        }
        // UNSPECIFIED entries and missing ids go to the network; RECEIVED and UNRECEIVED answer
        // the callback synchronously.
        if (receiveRecords.containsKey(envelopeId) && receiveRecords[envelopeId] != EnvelopeResult.UNSPECIFIED) {
            when (receiveRecords[envelopeId]) {
                EnvelopeResult.RECEIVED -> {
                    callback?.invoke(EnvelopeState.RECEIVED)
                    return null
                }
                EnvelopeResult.UNRECEIVED -> {
                    callback?.invoke(EnvelopeState.UNRECEIVED)
                    return null
                }
                else -> {
                }
            }
            // Reached for any other cached value; no callback and no network read happen.
            EnvelopeLogger.error("envelope_manager: read record from local error: $receiveRecords")
            return null
        } else {
            EnvelopeLogger.info("envelope_manager: read record from net: begin")
        }
        return envelopeRepo.queryUserRecord(roomId, envelopeId)
            .doOnSubscribe {
                readingRecord = true
            }
            .doOnSuccess {
                // Only an already-received envelope is reported here, as status 1 with the amount,
                // zero if absent.
                if (it.has_received == true) {
                    reportEnvelopeOpen(
                        traceId, (NtpClock.now() - requestStartTime).toInt(), 1, envelopeId, NtpClock.now(), "", it.envelope_receive_info?.receive_amount?.toInt() ?: 0
                    )
                    reportEnvelopeStatus(1, (NtpClock.now() - requestStartTime))
                }
                // Written before the callback so later messages for this envelope are answered
                // from the cache.
                receiveRecords[envelopeId] =
                    if (it.has_received == true) EnvelopeResult.RECEIVED else EnvelopeResult.UNRECEIVED
                EnvelopeLogger.info("envelope_manager: read record from net: success: ${receiveRecords[envelopeId]}")
                if (receiveRecords.containsKey(envelopeId)) {
                    when (receiveRecords[envelopeId]) {
                        EnvelopeResult.RECEIVED -> {
                            callback?.invoke(EnvelopeState.RECEIVED)
                            return@doOnSuccess
                        }
                        EnvelopeResult.UNRECEIVED -> {
                            callback?.invoke(EnvelopeState.UNRECEIVED)
                            return@doOnSuccess
                        }
                        else -> {
                        }
                    }
                    EnvelopeLogger.error("envelope_manager: read record from net: state_error")
                }
            }.doOnError {
                // Status codes for a record read: server error 2, no network -3, Cronet IO -1,
                // other 99; err_code carries errNo only for server errors.
                reportEnvelopeOpen(
                    traceId, (NtpClock.now() - requestStartTime).toInt(),
                    when {
                        it is ApiServerException -> 2
                        it is NetworkNotAvailabeException -> -3
                        it is CronetIOException -> -1
                        else -> 99
                    },
                    envelopeId, NtpClock.now(), if (it is ApiServerException) it.errNo.toString() else "", 0
                )
                reportEnvelopeStatus(
                    when {
                        it is ApiServerException -> 2
                        // The status monitor uses -4 for no network where the open report above
                        // uses -3.
                        it is NetworkNotAvailabeException -> -4
                        it is CronetIOException -> -1
                        else -> 99
                    }, (NtpClock.now() - requestStartTime)
                )
                // Clearing traceId makes the next dispatch report a fresh signal even for the same
                // envelope.
                traceId = ""
                EnvelopeLogger.error("envelope_manager: read record from net: error ${it.message} ${(it as? ApiServerException)?.errNo}")
                // No cache entry is written on failure, so a replayed message reads from the
                // network again.
                retryFsm()
            }
            .doFinally { EnvelopeLogger.info("envelope_manager: read record from net: finish");readingRecord = false }
            .subscribe(
                RecordResponseConsumer.instance,
                RecordErrorConsumer.instance
            )
    }

    private fun retryFsm() {
        // Retries only in diff mode, where envelopeFsm holds the last message; after two seconds
        // that message is re-dispatched unless a newer one cancels the timer.
        if (CoreSettingsManager.getSettings().fsmDiffSettings()?.showHeader == true) {
            timeoutHelper.schedule {
                EnvelopeLogger.info("envelope fsm retry")
                envelopeFsm?.let {
                    dispatchFsmData(it)
                }
            }
        }
    }

    override fun receiveEnvelope(
        roomId: String,
        envelopeId: String,
        receiveType: Int
    ): Single<EnvelopeReceiveResponse> {
        // The returned Single is not subscribed here, so the caller must subscribe; timing starts
        // at subscription, and success makes later readRecord calls answer RECEIVED from the cache
        // without emitting a new state.
        return envelopeRepo.receiveEnvelope2(roomId, envelopeId, receiveType)
            .doOnSubscribe {
                requestStartTime = NtpClock.now()
            }
            .doOnSuccess {
                receiveRecords[envelopeId] = EnvelopeResult.RECEIVED
                reportEnvelopeOpen(
                    traceId, (NtpClock.now() - requestStartTime).toInt(), 0, envelopeId, NtpClock.now(), "", it.user_envelope_receive_info?.receive_amount?.toInt() ?: 0
                )
                reportEnvelopeStatus(0, (NtpClock.now() - requestStartTime))
            }.doOnError {
                // Codes for a receive attempt: server error 3, no network -3, Cronet IO -1, other
                // 99.
                reportEnvelopeOpen(
                    traceId, (NtpClock.now() - requestStartTime).toInt(),
                    when {
                        it is ApiServerException -> 3
                        it is NetworkNotAvailabeException -> -3
                        it is CronetIOException -> -1
                        else -> 99
                    },
                    envelopeId, NtpClock.now(), if (it is ApiServerException) it.errNo.toString() else "", 0
                )
                reportEnvelopeStatus(
                    when {
                        // The status monitor differs from the open report: no network is -4 and
                        // Cronet IO is -2.
                        it is ApiServerException -> 3
                        it is NetworkNotAvailabeException -> -4
                        it is CronetIOException -> -2
                        else -> 99
                    }, (NtpClock.now() - requestStartTime)
                )
            }
    }

    fun fetchEnvelopeConfig(roomId: String): Single<EnvelopeGetConfigResponse> {
        // Returns the repository Single unchanged; refreshEnvelopeConfig adds the state handling.
        return envelopeRepo.queryEnvelopeConfig(roomId)
    }

    // 强制要求拉取到配置
    override fun queryBatterConfig(roomId: String): BatterEnvelopeConfig? =
        if (envelopeOptions.forceConfig || !ClassroomConfig2.get().appProperty.enabled) {
            batterConfig
        } else {
            throw Exception("forceConfig == false时，禁止调用该方法")
        }

    override fun queryBarrageList(
        roomId: String,
        envelopeId: String,
        offset: Int,
        limit: Int
    ): Single<EnvelopeBarrageListResponse> {
        return envelopeRepo.queryBarrageList(
            roomId,
            envelopeId,
            offset,
            limit
        )
    }

    /**
     * 构造一次红包数据
     */
    private fun buildEnvelopeInfo(data: EnvelopeFsmData) =
        EnvelopeSendData(
            envelopeId = data.envelop_id,
            envelopeType = if (data.envelope_type == null) EnvelopeType.EnvelopUnknown else data.envelope_type!!,
            sendCopy = if (data.send_copy == null) "" else data.send_copy!!,
            currencyType = if (data.currency_type == null) CurrencyType.CurrencyTypeUnknown else data.currency_type!!,
            sendTsMs = if (data.send_ts_ms == null) 0 else data.send_ts_ms!!
        )

    /**
     * 上报红包领取事件
     */
    private fun reportEnvelopeOpen(
        traceId: String,
        duration: Int,
        status: Int,
        envelopeId: String,
        receiveTsMs: Long,
        errCode: String,
        receiveAmount: Int
    ) {
        // Durations arrive already truncated to Int by the callers.
        EnvelopeLogger.info("client_stimulate_envelope_open", Bundle().apply {
            putString("trace_id", traceId)
            putInt("duration", duration)
            putInt("status", status)
            putString("err_code", errCode)
            putString("envelope_id", envelopeId)
            putLong("receive_ts_ms", receiveTsMs)
            putInt("receive_amount", receiveAmount)
        })
    }

    /**
     * 上报红包信令接收事件
     */
    private fun reportEnvelopeSignal(sendData: EnvelopeSendData) {
        // Overwrites the trace id the caller just set, so later open reports carry this one.
        traceId = QualityMonitor.formatTraceId(NtpClock.now())
        EnvelopeLogger.info("client_stimulate_envelope_signal_receive", Bundle().apply {
            // Example: sent at 10,000 ms and now 10,350 ms gives 350; a sendTsMs of 0 makes this
            // the whole clock value cut to Int.
            putInt("duration", (NtpClock.now() - sendData.sendTsMs).toInt())
            // Enums are sent by ordinal, so reordering their constants changes the reported
            // numbers.
            putInt("envelope_type", sendData.envelopeType.ordinal)
            putString("envelope_id", sendData.envelopeId)
            putInt("currency_type", sendData.currencyType.ordinal)
            putLong("send_ts_ms", sendData.sendTsMs)
            putString("trace_id", traceId)
        })
    }

    /**
     * 上报红包领取状态监控
     */
    private fun reportEnvelopeStatus(receiveStatus: Int, durationMs: Long) {
        // The receive status goes in the first JSON object and the duration in milliseconds in the
        // second.
        MonitorReporter.monitorEvent(
            "classroom_envelop_service",
            JSONObject().put("receive_envelope", receiveStatus),
            JSONObject().put("envelope_record_duration", durationMs)
        )
    }
}
