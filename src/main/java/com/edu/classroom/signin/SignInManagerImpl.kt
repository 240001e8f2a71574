/*
 * Tracks one classroom's sign-in state and exposes it to callers. Room and sign status arrive from
 * FsmEventHub and are replayed through BehaviorSubjects, which are exposed as Observables, while
 * whether signing is enabled is exposed as LiveData. When the sign field turns SignOn, the user's
 * sign record is resolved from the cached lastSignState, the network or a configured default.
 * submitSign reports the outcome and marks the cache COMMITTED. The netRequesting flag, the cached
 * fields and lastSignState are shared between the FSM callbacks, the retry timer and the Rx hooks,
 * and status updates run as coroutines in a MainScope.
 */
package com.edu.classroom.signin

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.rx.RxUtils
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.edu.classroom.base.sdkmonitor.QualityMonitor
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.utils.DebouncedTimer
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.MessageObserver
import com.edu.classroom.message.fsm.FsmEventHub
import com.edu.classroom.message.fsm.RoomFieldData
import com.edu.classroom.signin.api.SignApi
import com.edu.classroom.signin.api.SignLogger
import com.edu.classroom.signin.controller.SignController
import com.edu.classroom.signin.controller.SignInConfig
import com.edu.classroom.signin.data.SignFieldData
import com.edu.classroom.signin.state.SignInOutcome
import com.edu.classroom.signin.state.SignInResult
import com.edu.classroom.signin.state.SignInState
import com.edu.classroom.signin.state.SignInTypeWrapper
import com.edu.classroom.signin.state.SignState
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.common.Fsm
import edu.drariza.common.FsmField
import edu.drariza.signin.GetUserSignRecordResponse
import edu.drariza.signin.Scene
import edu.drariza.signin.SignStatistic
import edu.drariza.signin.SignType
import edu.drariza.signin.SubmitSignResponse
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Implements SignController for the room roomId. Nearly every method first asks PatchProxy.proxy
 * whether a replacement handles the call, and returns early (with its result, where there is one)
 * when isSupported is true.
 */
open class SignInManagerImpl(
        val roomId: String,
        private val signInRepo: SignApi,
        private val fsmManager: FsmEventHub,
        private val messageDispatcher: MessageDispatcher) : SignController, CoroutineScope {
    /**
     * Set on subscribe and cleared in doFinally. While it is true, readSignRecord returns null
     * without calling its callback, so at most one network record read runs at a time.
     */
    private var netRequesting = false
    /**
     * The latest sign and room fields are stored only in diff mode, so retrySignFsm can replay
     * them after a failed record read.
     */
    private var signData: SignFieldData? = null
    private var roomData: RoomFieldData? = null

    /**
     * coroutineContext delegates to this scope, so each launch in updateRoomAndSignStatus runs on
     * the main dispatcher.
     */
    private val scope = MainScope()
    /**
     * Passed with every record read and submit.
     */
    var scene: Scene = Scene.SceneLive
        set(value) {
            // When a replacement handles the setter, the assignment is skipped.
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect,
                            false,
                            39058).isSupported) {
                return
            }
            field = value
        }

    private val logTag = "SignInManagerImpl"

    /**
     * The previous value is compared only to log status transitions once.
     */
    private val signInStateSubject = BehaviorSubject.create<SignInState>()
    private val signInStateFlow = signInStateSubject.hide()
    /**
     * canSign reads the current value; it is null until the first FSM update arrives.
     */
    private val roomStateSubject = BehaviorSubject.create<Fsm.RoomStatus>()
    private val roomStateFlow = roomStateSubject.hide()
    private val statisticSubject: BehaviorSubject<SignStatistic> = BehaviorSubject.create()
    private val statisticFlow = statisticSubject.hide()
    /**
     * Backs observeState; the values carry a SignState and a sign type, with signInResult left
     * null.
     */
    private val signStateSubject = BehaviorSubject.create<SignInTypeWrapper>()
    private val signStateFlow = signStateSubject.hide()
    /**
     * Backs observeSignEvents; it receives an outcome after each network record read and each
     * successful submit.
     */
    private val signInResultSubject = BehaviorSubject.create<SignInOutcome>()
    private val signInResultFlow = signInResultSubject.hide()
    private val signingLiveData = MutableLiveData<Boolean>()

    /**
     * Replaced by setConfig and read on every canSign and readSignRecord call, so a new config
     * affects only later reads.
     */
    private var config = SignInConfig()

    /**
     * Holds the network record subscription; a SignOff update clears it, which disposes an
     * in-flight read.
     */
    private val disposables = CompositeDisposable()

    /**
     * Local record cache. UNSPECIFIED means nothing has been read yet, so the local path is
     * skipped until the first network success or submit.
     */
    private var lastSignState = SignInTypeWrapper(null, null, SignInResult.UNSPECIFIED)

    /**
     * Delays replays by 2 seconds; a fresh diff-mode FSM update cancels any pending replay.
     */
    private val retryTimer: DebouncedTimer = DebouncedTimer.Builder().setDelaySeconds(2).build()

    /**
     * postValue is applied later on the main thread, so signingLiveData.value may still read as
     * null. setEnabled treats null as different from both true and false, so it still posts.
     */
    init {
        initFsm()
        signingLiveData.postValue(false)
        // Statistic messages go straight into statisticSubject; null payloads are dropped.
        messageDispatcher.subscribeType("sign_statistic", object : MessageObserver<SignStatistic> {
            override fun onMessage(data: SignStatistic?) {
                if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false,
                                39079).isSupported) {
                    return
                }
                if (data != null) {
                    pushStatistic(data)
                }
            }
        })
    }

    override fun observeState(): Observable<SignInTypeWrapper> {
        return signStateFlow
    }

    override fun observeSignEvents(): Observable<SignInOutcome> {
        return signInResultFlow
    }

    override fun observeEnabled(): LiveData<Boolean> {
        return signingLiveData
    }

    /**
     * The settings flag chooses between a continuing subscription that caches fields and supports
     * retries, and a subscribeOnce subscription that does neither.
     */
    private fun initFsm() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false,
                        39059).isSupported) {
            return
        }
        val settings = CoreSettingsManager.getSettings()
        if (settings.fsmDiffSettings()?.showFooter == true) {
            initFsmWithDiff()
            SignLogger.i("init_sign_fsm_with_diff")
        } else {
            initFsmWithoutDiff()
            SignLogger.i("init_sign_fsm_without_diff")
        }
    }

    private fun initFsmWithDiff() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false,
                        39060).isSupported) {
            return
        }
        // The handler needs both fields; an update missing either one is ignored and leaves the
        // cache untouched.
        fsmManager.subscribe(logTag, "sign", "room") { sign: SignFieldData?, room: RoomFieldData? ->
            if (PatchProxy.proxy(arrayOf(sign, room), this, changeQuickRedirect, false,
                            39091).isSupported) {
                return@subscribe
            }
            if (sign == null || room == null) {
                return@subscribe
            }

            signData = sign
            roomData = room

            // A pending retry would replay older fields, so it is cancelled before the new ones
            // are applied.
            retryTimer.cancel()
            updateRoomAndSignStatus(sign, room)
        }
    }

    private fun initFsmWithoutDiff() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false,
                        39061).isSupported) {
            return
        }
        fsmManager.subscribeOnce(logTag, "sign", "room") { sign: SignFieldData?, room: RoomFieldData? ->
            if (PatchProxy.proxy(arrayOf(sign, room), this, changeQuickRedirect, false,
                            39092).isSupported) {
                return@subscribeOnce
            }
            if (sign == null || room == null) {
                return@subscribeOnce
            }
            updateRoomAndSignStatus(sign, room)
        }
    }


    private fun pushStatistic(signStatistic: SignStatistic) {
        if (PatchProxy.proxy(arrayOf(signStatistic),
                        this, changeQuickRedirect, false,
                        39062).isSupported) {
            return
        }
        statisticSubject.onNext(signStatistic)
    }

    /**
     * Posts only on a change, so repeated calls with the same value do not notify observers again.
     */
    override fun setEnabled(signEnable: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>((if (signEnable) 1 else 0).toByte()),
                        this, changeQuickRedirect, false,
                        39063).isSupported) {
            return
        }
        if (signEnable != signingLiveData.value) {
            signingLiveData.postValue(signEnable)
        }
    }

    override fun setConfig(config: SignInConfig) {
        if (PatchProxy.proxy(arrayOf(config),
                        this, changeQuickRedirect, false,
                        39064).isSupported) {
            return
        }
        this.config = config
    }

    /**
     * Room status is pushed before the sign status is handled, so the canSign check inside
     * readSignRecord sees the room state from this same update.
     */
    private fun updateRoomAndSignStatus(signFieldData: SignFieldData, roomFieldData: RoomFieldData) {
        if (PatchProxy.proxy(arrayOf(signFieldData, roomFieldData), this,
                        changeQuickRedirect,
                        false, 39065).isSupported) {
            return
        }
        launch {
            if (PatchProxy.proxy(arrayOf<Any?>(Unit), this, changeQuickRedirect, false,
                            39087).isSupported) {
                return@launch
            }
            roomStateSubject.onNext(roomFieldData.status)
            when (signFieldData.status) {
                // Publishes SIGN_OFF, enables signing and clears disposables, which disposes any
                // network read still running; its doFinally then resets netRequesting.
                FsmField.FieldStatus.SignOff -> {
                    if (signInStateSubject.value != SignInState.SIGN_OFF) {
                        SignLogger.i(
                                "update_room_status_and_sign_status: ${roomFieldData.status} ${signFieldData.status}")
                    }
                    signInStateSubject.onNext(
                            SignInState.SIGN_OFF)
                    val data = SignInTypeWrapper(SignState.SIGN_OFF, null, null)
                    signStateSubject.onNext(data)
                    setEnabled(true)
                    disposables.clear()
                }
                // Any status other than SignOff or SignOn is only logged, and the exposed state
                // keeps its previous value.
                FsmField.FieldStatus.SignOn -> {
                    if (signInStateSubject.value != SignInState.SIGN_ON) {
                        SignLogger.i(
                                "update_room_status_and_sign_status: ${roomFieldData.status} ${signFieldData.status}")
                    }
                    signInStateSubject.onNext(
                            SignInState.SIGN_ON)
                    readSignRecord(
                            roomId,
                            scene) { data ->
                        if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false,
                                        39090).isSupported) {
                            return@readSignRecord
                        }
                        // Enabled is left unchanged only for an uncommitted group-photo sign. For
                        // example, SIGN_UNCOMMITTED with SignGroupPhoto keeps the current value,
                        // while SIGN_UNCOMMITTED with any other type sets it to true.
                        if (data.signState != SignState.SIGN_UNCOMMITTED ||
                                data.signType != SignType.SignGroupPhoto) {
                            setEnabled(true)
                        }
                        signStateSubject.onNext(data)
                    }?.let {
                        disposables.add(it)
                    }
                }
                else -> {
                    SignLogger.e("receive_wrong_fsm_state: ${signFieldData.status}")
                }
            }
        }
    }

    /**
     * For example, with supportBeforeClass true, supportInClass false and the room DuringTeaching,
     * this returns false. A null room status also gives false.
     */
    private fun canSign(): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false,
                39066)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        return (config.supportBeforeClass && roomStateSubject.value == Fsm.RoomStatus.BeforeTeaching)
                || (config.supportInClass && roomStateSubject.value == Fsm.RoomStatus.DuringTeaching)
    }

    /**
     * Checks run in order: in-flight guard, canSign, local cache, network, then the configured
     * default. The callback receives a wrapper whose signInResult is null, and only the network
     * path returns a Disposable.
     */
    private fun readSignRecord(roomId: String, scene: Scene,
                               callback: ((SignInTypeWrapper) -> Unit)?): Disposable? {
        val proxyResult = PatchProxy.proxy(arrayOf(roomId, scene, callback), this, changeQuickRedirect, false,
                39067)
        if (proxyResult.isSupported) {
            return proxyResult.result as Disposable?
        }
        if (netRequesting) {
            return null
        }

        // A room state that forbids signing is reported to the callback as SIGN_OFF.
        if (!canSign()) {
            SignLogger.e("forbid_record_request: ${config.supportBeforeClass} ${config.supportInClass} ${roomStateSubject.value}")
            val data = SignInTypeWrapper(SignState.SIGN_OFF, null, null)
            callback?.invoke(data)
            return null
        }

        val lastState = lastSignState
        // This is an if/else-if chain, so the network is tried only when local reads are disabled
        // or nothing is cached yet.
        if (config.supportReadSignInRecordFromLocal && lastState.signInResult != SignInResult.UNSPECIFIED) {
            SignLogger.i("read_record_from_local: $lastState")
            when (lastState.signInResult) {
                SignInResult.COMMITTED -> {
                    val data =
                            SignInTypeWrapper(SignState.SIGN_COMMITTED, lastState.signType, null)
                    callback?.invoke(data)
                    return null
                }
                SignInResult.UNCOMMITTED -> {
                    val data =
                            SignInTypeWrapper(SignState.SIGN_UNCOMMITTED, lastState.signType,
                                    null)
                    callback?.invoke(data)
                    return null
                }
                else -> {
                }
            }

            // A cached result other than COMMITTED or UNCOMMITTED falls through to return null
            // without invoking the callback.
            SignLogger.e("read_record_from_local_error: $lastState")
        } else if (config.supportReadSignInRecordFromNet) {
            SignLogger.i("read_record_from_net: begin")
            // The Single is subscribed here with no-op consumers, so all effects happen in the
            // doOn hooks. Passing an error consumer keeps a failure from reaching RxJava's
            // unhandled-error path after doOnError has run.
            return RxUtils.applySchedulers(
                    signInRepo.getSignRecord(roomId,
                            scene)).doOnSubscribe { disposable: Disposable ->
                        if (PatchProxy.proxy(arrayOf(disposable), this, changeQuickRedirect, false,
                                        39083).isSupported) {
                            return@doOnSubscribe
                        }
                        netRequesting = true
                    }
                    .doOnSuccess { res: GetUserSignRecordResponse ->
                        if (PatchProxy.proxy(arrayOf(res), this, changeQuickRedirect, false,
                                        39084).isSupported) {
                            return@doOnSuccess
                        }
                        // A null has_submitted counts as not submitted. The outcome event and the
                        // cached lastSignState carry the result, while the callback gets the same
                        // state with a null result.
                        val data = if (res.has_submitted == true) {
                            signInResultSubject.onNext(SignInOutcome(SignInResult.COMMITTED))
                            SignInTypeWrapper(SignState.SIGN_COMMITTED, res.sign_type,
                                    SignInResult.COMMITTED)
                        } else {
                            signInResultSubject.onNext(
                                    SignInOutcome(SignInResult.UNCOMMITTED))
                            SignInTypeWrapper(SignState.SIGN_UNCOMMITTED, res.sign_type,
                                    SignInResult.UNCOMMITTED)
                        }
                        lastSignState = data
                        SignLogger.i("read_record_from_net: success: $lastSignState")
                        when (lastSignState.signInResult) {
                            SignInResult.COMMITTED -> {
                                val user = SignInTypeWrapper(
                                        SignState.SIGN_COMMITTED, res.sign_type, null)
                                callback?.invoke(user)
                                return@doOnSuccess
                            }
                            SignInResult.UNCOMMITTED -> {
                                val user = SignInTypeWrapper(
                                        SignState.SIGN_UNCOMMITTED,
                                        res.sign_type, null)
                                callback?.invoke(user)
                                return@doOnSuccess
                            }
                            else -> {
                            }
                        }
                        SignLogger.e("read_record_from_net: state_error")
                    }.doOnError { e: Throwable ->
                        if (PatchProxy.proxy(arrayOf(e), this, changeQuickRedirect, false,
                                        39085).isSupported) {
                            return@doOnError
                        }
                        // A failed read does not call the callback; in diff mode it schedules a
                        // replay of the cached fields instead.
                        retrySignFsm()
                        SignLogger.e(
                                "read_record_from_net: error ${e.message} ${(e as? ApiServerException)?.errNo}")
                    }.doFinally {
                        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false,
                                        39086).isSupported) {
                            return@doFinally
                        }
                        SignLogger.e("read_record_from_net: finish")
                        // doFinally runs after success, error or disposal, so the flag is always
                        // released.
                        netRequesting = false
                    }.subscribe(NoOpRecordConsumer, NoOpErrorConsumer)
        } else {
            SignLogger.e("forbid read from local and network")
            // Used when both local and network reads are disabled in the config.
            val data = SignInTypeWrapper(config.defaultSignState, null, null)
            callback?.invoke(data)
        }
        return null
    }

    /**
     * Only in diff mode: after the timer delay, it reruns updateRoomAndSignStatus with the cached
     * fields. For a SignOn field, that triggers a fresh record read.
     */
    private fun retrySignFsm() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 39069).isSupported) { return }
        val settings = CoreSettingsManager.getSettings()
        if (settings.fsmDiffSettings()?.showFooter == true) {
            retryTimer.schedule {
                if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false,
                                39080).isSupported) {
                    return@schedule
                }
                SignLogger.i("sign fsm retry")
                val sign = signData
                if (sign != null) {
                    val room = roomData
                    if (room != null) {
                        updateRoomAndSignStatus(sign, room)
                    }
                }
            }
        }
    }

    /**
     * Returns a cold Single that the caller must subscribe to. The NTP time captured here is the
     * start for the duration and trace_id in both the success and error reports.
     */
    override fun submitSign(roomId: String, buffer: ByteArray?,
                            type: SignType?): Single<SubmitSignResponse> {
        val proxyResult = PatchProxy.proxy(arrayOf(roomId, buffer, type), this, changeQuickRedirect, false,
                39070)
        if (proxyResult.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return proxyResult.result as Single<SubmitSignResponse>
        }
        SignLogger.logSignIn()
        val now: Long = NtpClock.currentTimeMillis()
        val bundle = Bundle()
        bundle.putString("trace_id", QualityMonitor.formatTraceId(now))
        SignLogger.i("submit_sign_begin", bundle)
        return RxUtils.applySchedulers(
                signInRepo.submitSign(roomId, scene = scene, buffer = buffer, photoType = type))
                .doOnSuccess { res: SubmitSignResponse ->
                    if (PatchProxy.proxy(arrayOf(res), this, changeQuickRedirect, false,
                                    39093).isSupported) {
                        return@doOnSuccess
                    }
                    // Status 0 marks success in the log bundle and in the monitor event;
                    // SubmitErrorConsumer uses -1 and -2.
                    val status = 0
                    val result = Bundle()
                    result.putString("trace_id", QualityMonitor.formatTraceId(now))
                    result.putInt("status", status)
                    result.putLong("duration", NtpClock.currentTimeMillis() - now)
                    SignLogger.i("submit_sign_result", result)
                    val json = JSONObject().put("submit_sign_result", status)
                    MonitorReporter.monitorEvent(
                            "classroom_signin_service", json)
                    signInResultSubject.onNext(
                            SignInOutcome(SignInResult.COMMITTED, res.stimulate_content))
                    // Mutates the cached wrapper in place. A later local read (when enabled) then
                    // reports SIGN_COMMITTED, with the signType cached from the last network read
                    // or null if none happened.
                    lastSignState.signInResult = SignInResult.COMMITTED
                }.doOnError(SubmitErrorConsumer(now))
    }


    /**
     * Provides the CoroutineScope context used by launch.
     */
    override val coroutineContext: CoroutineContext
        get() {
            val proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false,
                    39074)
            if (proxyResult.isSupported) {
                return proxyResult.result as CoroutineContext
            }
            return scope.coroutineContext
        }

    /**
     * Read by the PatchProxy.proxy calls throughout the class, including those inside lambdas and
     * SubmitErrorConsumer.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Success is handled in doOnSuccess, so the terminal consumer does nothing.
     */
    object NoOpRecordConsumer : Consumer<GetUserSignRecordResponse> {

        override fun accept(res: GetUserSignRecordResponse) {
            /* no-op */
        }

    }

    /**
     * Errors are already handled in doOnError; this consumer only gives the subscription an error
     * handler.
     */
    object NoOpErrorConsumer : Consumer<Throwable> {

        override fun accept(throwable: Throwable) {
            /* no-op */
        }

    }

    /**
     * Logs and reports a failed submit. doOnError does not swallow the error, so the caller's
     * subscriber still receives it.
     */
    class SubmitErrorConsumer(private val now: Long) : Consumer<Throwable> {

        override fun accept(e: Throwable) {
            if (PatchProxy.proxy(arrayOf(e), this, changeQuickRedirect, false,
                            39094).isSupported) {
                return
            }
            // An ApiServerException gives status -2, and any other throwable gives -1. For
            // example, an IOException logs -1 with err_num set to the string "null".
            val value = e is ApiServerException
            val status = if (value) {
                -2
            } else {
                -1
            }
            val result = Bundle()
            result.putString("trace_id", QualityMonitor.formatTraceId(now))
            result.putInt("status", status)
            result.putLong("duration", NtpClock.currentTimeMillis() - now)
            result.putString("err_num", "${(e as? ApiServerException)?.errNo}")
            SignLogger.i("submit_sign_result", result)
            val json = JSONObject().put("submit_sign_result", status)
            MonitorReporter.monitorEvent("classroom_signin_service", json)
        }

    }
}
