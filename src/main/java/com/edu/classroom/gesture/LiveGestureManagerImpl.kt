/*
 * Runs classroom gesture recognition. It keeps the current GestureState2 and turns gestures on and
 * off, either from room "fsm" messages or from group gesture info. It runs a GestureRecognizer
 * over an RTC-backed detector and sends results, upload events and analytics. enterRoom registers
 * a sign-in observer that loads gesture configs and subscribes to messages once sign-in is
 * enabled, and prepare tears that down. While mGroupGestureInfo is null, gestures follow FSM
 * messages and local camera capture; once it is set, the gesture type is fetched per quiz and
 * begin and end events are uploaded. State meant for the UI is published through updateState,
 * while the detector callbacks change the timer data inside currState.
 */
package com.edu.classroom.gesture

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.compat.IClassroomOnerEngineHandler
import com.edu.classroom.gesture.api.GestureLogger
import com.edu.classroom.gesture.manager.GestureViewModel2
import com.edu.classroom.gesture.model.GestureConfigWrapper
import com.edu.classroom.gesture.model.GestureState2
import com.edu.classroom.gesture.model.GestureTimer
import com.edu.classroom.gesture.model.SessionInfo
import com.edu.classroom.gesture.model.StateCode
import com.edu.classroom.gesture.decode.GestureRepository
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.MessageObserver
import com.edu.classroom.message.fsm.FsmLiveEventSource
import com.edu.classroom.quiz.api.QuizService2
import com.edu.classroom.quiz.api.model.QuizInfo
import com.edu.classroom.room.module.RoomBaseInfo
import com.edu.classroom.rtc.api.RtcEngineApi
import com.edu.classroom.rtc.api.RtcEngineListener
import com.edu.classroom.signin.controller.SignController
import edu.drariza.common.Fsm
import edu.drariza.common.FsmField
import edu.drariza.common.GestureEventType
import edu.drariza.common.GestureType
import edu.drariza.common.GroupGestureInfo
import edu.drariza.common.GroupUserInfo
import edu.drariza.gesture.GestureBannerInfo
import edu.drariza.gesture.GestureFsmData
import edu.drariza.gesture.GestureTypeConfig
import edu.drariza.gesture.GestureUploadRequest
import edu.drariza.gesture.GetCurrentGestureTypeResponse
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.subjects.PublishSubject
import java.util.Arrays
import java.util.HashMap
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as both the view model read by the UI and the listener that GestureRecognizer calls back
 * through startDetect(this). The injected repository, RTC engine, quiz and sign-in services are
 * used for the whole life of the instance.
 */
class LiveGestureManagerImpl @Inject constructor(
    private var messageManager: MessageDispatcher?,
    private val groupStateManager: FsmLiveEventSource,
    private var repo: GestureRepository,
    private var rtcManager: RtcEngineApi,
    private var quizManager: QuizService2,
    private var signInManager: SignController,
) : GestureViewModel2, GestureListener {
    private var gestureModel: GestureRecord? = null
    private var detector: GestureDetector2? = null
    private var detectorSession: GestureRecognizer? = null
    private var logger: EventSink? = null
    /**
     * True between hideGesture and resetGesture; prepare uses it to decide whether a reset is
     * needed before teardown.
     */
    private var isPreviewing: Boolean = false
    private var ignoreGesture: Boolean = false
    /**
     * Highest FSM seq_id handled so far. It starts at 0, so a message with seq_id 0 or none is
     * dropped because 0 >= 0.
     */
    private var lastSeqId: Long = 0
    private var coroutineScope: CoroutineScope? = null
    /**
     * Non-null means group gesture mode. In that mode FSM gesture messages are ignored, local
     * capture is not started or stopped, and detection callbacks upload begin and end events.
     */
    private var mGroupGestureInfo: GroupGestureInfo? = null
    /**
     * Last timer passed to onStatus. onDetectStart reads its index as the action id,
     * sendGestureEndEvent checks it, and onDetectStop clears it.
     */
    private var matchResult: GestureTimer? = null
    private var quizObserver: Observer<QuizInfo?>? = null
    private var finishObserver: Observer<Boolean>? = null

    /**
     * Emits the gesture type values that have a config, after the local defaults load and again
     * after a non-empty remote list. The set passed is the map's key view, so it reflects later
     * changes to gestureConfigs.
     */
    override val userIdsSubject: PublishSubject<Set<Int>> = PublishSubject.create<Set<Int>>()
    /**
     * Keyed by GestureType.value. Writes are made inside synchronized(gestureConfigs).
     */
    private val gestureConfigs: HashMap<Int, GestureConfigWrapper> = HashMap()
    override val stateSubject: PublishSubject<GestureState2> = PublishSubject.create<GestureState2>()
    override val groupGestureInfo: MutableLiveData<GroupGestureInfo> = MutableLiveData()
    /**
     * Replaced by fresh copies in startGesture and stopGesture. Detector callbacks, statistics and
     * match updates change it in place and then republish the same object.
     */
    var currState: GestureState2 = GestureState2()
        private set
    private var detectorLiveData = MutableLiveData<GestureDetector2>()
    /**
     * Starts true, so events logged before the first onEnterForeground report in_class_status 1.
     */
    private var isOnBackground: Boolean = true
    private val TAG: String = "LiveGestureManagerImpl"
    private var gestureType: GestureType = GestureType.GestureTypeUnknown
    /**
     * Action id of the match in progress, or -1 when there is none; begin and end uploads are
     * skipped while it is -1.
     */
    private var actionId: Int = -1

    /**
     * Registered at construction, so the engine can deliver results and model notices before
     * enterRoom runs.
     */
    init {
        rtcManager.setEngineListener(object : RtcEngineListener {
            override fun setEngineEventHandler(result: IClassroomOnerEngineHandler.DetectResult) {
                // Results are dropped while no detector exists.
                getDetector()?.onResult(result)
            }

            override fun setAutoPublish(isAutoPublish: Boolean) {
                GestureLogger.i("model download: $isAutoPublish detector ${getDetector()}")
                // A true value is taken as the effect model being available. The detector is
                // created only once and posted, so detectorObserver can start a recognition
                // session that is waiting for it.
                if (isAutoPublish) {
                    if (getDetector() == null) {
                        setDetector(RtcGestureDetector(rtcManager))
                        getDetectorLiveData().postValue(getDetector())
                    }
                } else {
                    // A false value is logged as a model download failure, with whatever room id
                    // is known at that moment.
                    logModelDownloadFail()
                }
            }

        })

    }

    /**
     * hideGesture registers this when detection is wanted before a detector exists. For each
     * detector posted, it builds a GestureRecognizer from the current config and starts it with
     * this instance as listener. If currState.config is null, the session becomes null and nothing
     * starts.
     */
    private var detectorObserver: Observer<GestureDetector2>? = Observer {
        GestureLogger.i("detector Observer$it")
        setDetectorSession(currState.config?.let { config -> GestureRecognizer(config, it) })
        getDetectorSession()?.startDetect(this)
    }


    fun setGestureModel(gestureModel: GestureRecord?) {
        this.gestureModel = gestureModel
    }

    fun setDetector(detector: GestureDetector2?) {
        this.detector = detector
    }

    fun getDetector() = this.detector

    fun getDetectorLiveData(): MutableLiveData<GestureDetector2> = this.detectorLiveData

    fun setDetectorSession(detectorSession: GestureRecognizer?) {
        this.detectorSession = detectorSession
    }

    fun getDetectorSession(): GestureRecognizer? = this.detectorSession

    fun isIgnoreGesture(): Boolean = this.ignoreGesture

    fun setLastSeqId(lastSeqId: Long) {
        this.lastSeqId = lastSeqId
    }

    fun getLastSeqId(): Long = this.lastSeqId

    fun getTAG(): String = this.TAG

    fun setGestureType(gestureType: GestureType) {
        this.gestureType = gestureType
    }

    fun setCoroutineScope(coroutineScope: CoroutineScope?) {
        this.coroutineScope = coroutineScope
    }

    fun getCoroutineScope(): CoroutineScope? = this.coroutineScope

    fun setMGroupGestureInfo(groupGestureInfo: GroupGestureInfo?) {
        this.mGroupGestureInfo = groupGestureInfo
    }

    fun getMGroupGestureInfo(): GroupGestureInfo? = this.mGroupGestureInfo

    fun setQuizObserver(quizObserver: Observer<QuizInfo?>?) {
        this.quizObserver = quizObserver
    }

    fun getQuizObserver(): Observer<QuizInfo?>? = this.quizObserver

    fun setFinishObserver(finishObserver: Observer<Boolean>?) {
        this.finishObserver = finishObserver
    }

    fun getFinishObserver(): Observer<Boolean>? = this.finishObserver

    /**
     * Runs each time the sign-in observer in enterRoom sees true, so configs are reloaded and
     * subscriptions requested again on each such call. The detector is created here only if the
     * effect model is already ready; otherwise setAutoPublish(true) creates it later.
     */
    private fun ensureDetector() {
        loadGestureConfig()
        registerMessageListeners()
        GestureLogger.i("rtcManager.isEffectModelReady(): ${rtcManager.isEffectModelReady()} detector $detector")
        if (detector == null && rtcManager.isEffectModelReady()) {
            detector = RtcGestureDetector(rtcManager)
            detectorLiveData.postValue(detector)
        }
    }

    private fun loadGestureConfig() {
        loadLocalGestures()
        // Local defaults are written first. Errors from getConfig are ignored, so those defaults
        // stay in use when the request fails.
        repo.getConfig({ result ->
            if (result.gesture_type_config_list.size > 0) {
                synchronized(gestureConfigs) {
                    gestureConfigs.clear()
                    for (data in result.gesture_type_config_list) {
                        data ?: continue
                        gestureConfigs.put(data.gesture_type.value, GestureConfigWrapper(data))
                    }
                    userIdsSubject.onNext(gestureConfigs.keys)
                }
            }
        }, {
        })
    }

    // Reports the detection result once for the current gesture.
    private fun submitGestureResult(result: GestureTimer) {
        // The flag is set even when fsmData or session info is missing, so such a timer is never
        // submitted later. Group gestures carry no fsmData and are never submitted here.
        if (result.reported) return
        val fsmData = currState.fsmData
        if (fsmData != null && currState.info != null) {
            // The response is only logged and the error callback does nothing, so a failed submit
            // is not retried.
            repo.submitGesture(currState.info!!.roomId, fsmData.gesture_id, result.index, {
                GestureLogger.d(it.err_tips)
            }, {
            })
        }
        result.reported = true
    }

    override fun setEnabled(isEnable: Boolean) {
        GestureLogger.d("isEnableGroupGesture $isEnable")
        // Only enabling subscribes; passing false leaves any existing subscription in place.
        if (isEnable) {
            observeGroupGestureInfoFlow()
        }
    }

    override fun enterRoom(result: RoomBaseInfo): Completable {
        // Nothing happens until the Completable is subscribed; its only work is registering the
        // sign-in observer.
        return Completable.fromAction(Action {
            setFinishObserver(Observer<Boolean> {
                if (it) {
                    // Runs on every true value from observeEnabled. SessionInfo is rebuilt from
                    // the room data afterwards, and a missing user name becomes an empty string.
                    ensureDetector()
                    GestureLogger.d("gesture userinfo: ${result.userInfo}")
                    currState.info = SessionInfo(
                        result.roomInfo.room_id, result.userInfo?.user_name ?: "",
                        result.roomInfo.room_name
                    )

                }
            })
            // observeForever keeps the observer until prepare removes it; the non-null assertion
            // holds because the observer was set just above.
            signInManager.observeEnabled().observeForever(getFinishObserver()!!)
        })
    }

    override fun prepare(): Completable {
        return Completable.fromAction(Action {
            // Detection and capture are stopped only if hideGesture started them.
            if (isPreviewing) {
                resetGesture()
            }
            // Cancels gesture-type lookups launched by handleUserGesture before the sign-in
            // observer is removed.
            getCoroutineScope()?.cancel()
            getFinishObserver()?.let { signInManager.observeEnabled().removeObserver(it) }
        })
    }

    override fun onEnterBackground() {
        // The flag feeds the in_class_status field of every logged event.
        isOnBackground = true
        super.onEnterBackground()
    }

    override fun onEnterForeground() {
        isOnBackground = false
        super.onEnterForeground()
    }

    private fun handleUserGesture(
        roomId: String,
        quizId: String,
        userInfo: GroupUserInfo
    ) {
        // Does nothing until observeGroupGestureInfoFlow has created the scope. The lookup runs on
        // the IO dispatcher, then startGesture runs back on the scope's Main dispatcher.
        coroutineScope?.launch {
            val type = fetchCurrentGestureType(roomId, quizId)
            GestureLogger.e("${getTAG()}#type $type")
            // An unknown type, including the one returned for a failed request, leaves the state
            // unchanged.
            if (type == GestureType.GestureTypeUnknown) return@launch
            // Group starts carry no FSM data. The config is null when the type has no entry, and
            // completed follows the user's camera state.
            startGesture(
                null, gestureConfigs[type.value], type,
                userInfo.user_camera_state.camera_open
            )
        }
    }

    private fun observeGroupGestureInfoFlow() {
        // Receives both FSM fields together on each change of the group state.
        groupStateManager.subscribe(
            TAG,
            "group_gesture_info",
            "user_info_list"
        ) { groupGestureInfo: GroupGestureInfo?, userInfoList: List<GroupUserInfo>? ->
            GestureLogger.i("${getTAG()}#groupGestureInfo?.version ${groupGestureInfo?.version}")
            GestureLogger.i("${getTAG()}#mGroupGestureInfo?.version ${getMGroupGestureInfo()?.version}")
            // A missing incoming version counts as 0 and missing stored info as -1, so the first
            // update is always taken. For example, with 3 stored, an incoming 3 is ignored and an
            // incoming 4 is applied.
            val groupVersion =
                groupGestureInfo?.version ?: 0
            val version =
                getMGroupGestureInfo()?.version ?: -1
            if (groupVersion > version) {
                // Stored before branching, including a null value, so FSM gesture messages are
                // ignored from here on while it is non-null.
                setMGroupGestureInfo(groupGestureInfo)
                if (groupGestureInfo?.gesture_state == edu.drariza.common.GestureState.GestureStateOn) {
                    if (getCoroutineScope() == null) {
                        // Created lazily on Main with a SupervisorJob, so one failed lookup does
                        // not cancel the others.
                        setCoroutineScope(CoroutineScope(SupervisorJob() + Dispatchers.Main))
                    }
                    userInfoList?.forEach {
                        // Only the entry for the signed-in account is acted on.
                        if (it.user_basic_info.user_id == ClassroomConfig2.get().accountInfo.userId()) {
                            val quizIdT = quizManager.quiz.value?.quizId
                            val roomId = currState.info?.roomId ?: ""
                            GestureLogger.i("${getTAG()}#quizID $quizIdT roomID $roomId")
                            // With both ids known, the type is fetched now. If the room id is
                            // empty but a quiz id exists, nothing is fetched for this update.
                            if (!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(quizIdT) && quizIdT != null) {
                                handleUserGesture(roomId, quizIdT, it)
                            }
                            // With no quiz id yet, the previous quiz observer is replaced by one
                            // that fetches the type once a quiz with an id appears. It captures
                            // this roomId and this user entry.
                            if (TextUtils.isEmpty(quizIdT)) {
                                getQuizObserver()?.let { old -> quizManager.quiz.removeObserver(old) }
                                setQuizObserver(Observer<QuizInfo?> { quizInfo: QuizInfo? ->
                                    if (quizInfo != null && !TextUtils
                                            .isEmpty(quizInfo.quizId)
                                    ) {
                                        GestureLogger.i("${getTAG()}#quizId " + quizInfo.quizId)
                                        handleUserGesture(
                                            roomId, quizInfo.quizId,
                                            it
                                        )
                                    }
                                })
                                getQuizObserver()?.let {
                                    quizManager.quiz.observeForever(
                                        it
                                    )
                                }
                            }
                        }
                    }
                } else {
                    // Any state other than on, including null info, ends an active gesture and
                    // stops waiting for a quiz.
                    if (currState.active) stopGesture()
                    getQuizObserver()?.let { quizManager.quiz.removeObserver(it) }
                }
                // Posted for every accepted version, null included.
                this.groupGestureInfo.postValue(groupGestureInfo)
            }
        }
    }

    private fun registerMessageListeners() {
        messageManager?.subscribeType("fsm", object :
            MessageObserver<Fsm> {
            override fun onMessage(value: Fsm?) {
                // Applies only outside group mode, with link mic off, and with a seq_id above any
                // seen so far. For example, with 10 as the last seq_id, an incoming 10 is dropped
                // and 11 is handled and stored.
                if (isIgnoreGesture()) return
                if (getMGroupGestureInfo() != null) return
                val status = value?.let {
                    value.link_mic?.status
                }
                if (status == FsmField.FieldStatus.LinkMicOn) {
                    GestureLogger.d("link mic is on, ignore gesture!!!")
                    return
                }
                if (getLastSeqId() >= value?.seq_id ?: 0L) {
                    return
                }
                setLastSeqId(value?.seq_id ?: 0L)
                // A message without a gesture field still advances lastSeqId but changes no state.
                value?.gesture?.let {
                    val on = it.status == FsmField.FieldStatus.GestureOn

                    handleGestureSwitch(
                        on,
                        GestureFsmData.ADAPTER.decode(it.data)
                    )
                }
            }
        })
        // Statistics are forwarded in both modes; updateStatistics decides whether they apply.
        messageManager?.subscribeType("gesture_statistics",
            object : MessageObserver<GestureBannerInfo> {
                override fun onMessage(value: GestureBannerInfo?) {
                    if (isIgnoreGesture()) return
                    updateStatistics(value)
                }
            })
    }

    /**
     * A new gesture of another type or id replaces the current one.
     */
    fun handleGestureSwitch(on: Boolean, fsm: GestureFsmData?) {
        // Example: gesture type 1 with id "a" is active. An incoming type 1 "a" is ignored. Type 1
        // "b" or type 2 stops the current gesture and recurses, and the recursive call starts the
        // new one because the state is now inactive.
        if (on) {
            if (fsm == null) return
            val type: Int = fsm.gesture_type.value
            val config = gestureConfigs[type]
            if (!isValidGesture(true, fsm, config)) return
            if (!currState.active) {
                GestureLogger.d("curr gesture off\uff0cso we should turn it on!")
                startGesture(fsm, config, null, null)
            } else {
                val isNotSameType: Boolean =
                    currState.fsmData?.gesture_type == null || currState.fsmData?.gesture_type?.value != type
                if (isNotSameType) {
                    stopGesture()
                    handleGestureSwitch(true, fsm)
                } else {
                    when {
                        fsm.gesture_id == null
                        -> return
                        fsm.gesture_id == currState.fsmData?.gesture_id
                        -> {
                            GestureLogger.d("curr gesture ${currState.fsmData?.gesture_id}, so we should ignore it!")
                            return
                        }
                        else -> {
                            stopGesture()
                            handleGestureSwitch(true, fsm)
                        }
                    }
                }
            }
        } else if (currState.active) {
            GestureLogger.d("curr gesture on\uff0cso we should turn it off!")
            // An off message stops the active gesture whatever its gesture id.
            stopGesture()
        } else {
            GestureLogger.d("curr gesture off\uff0cso we will do nothing")
        }
    }

    /**
     * Needs on to be true for the config check to apply. That case requires a non-empty gesture
     * id, a gesture type, and a config with a type and a non-empty action id list.
     */
    private fun isValidGesture(on: Boolean, fsm: GestureFsmData?, config: GestureConfigWrapper?): Boolean {
        GestureLogger.d("on: $on \n" + fsm?.toString() + "\n" + config?.toString())
        if (on) {
            if (fsm == null || TextUtils.isEmpty(fsm.gesture_id) || fsm.gesture_type == null) {
                GestureLogger.i("Invalid Fsm msg of On")
                return false
            }
            if (config == null || config.config == null || config.config.gesture_type == null
                || config.config.gesture_action_id_list == null || config.config.gesture_action_id_list
                    .size == 0
            ) {
                GestureLogger.i("Invalid remote config data")
                return false
            }
        } else {
            if (fsm == null || TextUtils.isEmpty(fsm.gesture_id)) {
                GestureLogger.i("Invalid Fsm msg of Off")
                return false
            }
        }
        return true
    }

    private fun startGesture(
        fsm: GestureFsmData?,
        config: GestureConfigWrapper?,
        type: GestureType?,
        cameraOpen: Boolean?
    ) {
        // Builds a new state object rather than changing currState, so stateSubject receives a
        // distinct instance.
        val newState = currState.copyInfoOnly()
        newState.active = true
        newState.fsmData = fsm
        newState.config = config
        newState.gestureType = type
        // completed changes only when a camera state is given, which happens for group starts.
        cameraOpen?.let {
            newState.completed = cameraOpen
        }
        updateState(newState)
    }


    private fun stopGesture() {
        // A gesture that never matched is logged as gesture_suc_active before the state is
        // replaced.
        if (!currState.stateData.matched) {
            logGestureActiveUnmatched()
        }
        val newState = currState.copyInfoOnly()
        newState.active = false
        // Clearing bannerInfo also drops statistics shown for the stopped gesture.
        newState.bannerInfo = null
        updateState(newState)
    }

    override fun bindListener(logger: EventSink) {
        this.logger = logger
    }

    private fun logGestureShow() {
        logger?.onEvent("gesture_show", Bundle().apply {
            putString("gesture_id", currState.fsmData?.gesture_id)
            putInt("gesture_type", currState.fsmData?.gesture_type?.value ?: 0)
            // 1 means the app is in the background at logging time.
            val internalStatus: Int = if (isOnBackground) 1 else 0
            putInt("in_class_status", internalStatus)
            putInt("is_on_camera", if (currState.completed) 1 else 0)
            putString("room_id", currState.info?.roomId ?: "")
        })
    }

    private fun logModelDownloadFail() {
        logger?.onEvent("gesture_model_fail_download", Bundle().apply {
            val internalStatus: Int = if (isOnBackground) 1 else 0
            putInt("in_class_status", internalStatus)
            putString("room_id", currState.info?.roomId ?: "")
        })
    }

    private fun logGestureActive() {
        logger?.onEvent("gesture_suc_active", Bundle().apply {
            putString("gesture_id", currState.fsmData?.gesture_id)
            putInt("gesture_type", currState.fsmData?.gesture_type?.value ?: 0)
            val internalStatus: Int = if (isOnBackground) 1 else 0
            putInt("in_class_status", internalStatus)
            putInt("react_duration", currState.stateData.latency)
            putInt("active_duration", currState.stateData.finishLast())
            putInt("gesture_status", getGestureStatus(currState.stateData))
            putInt("is_on_camera", if (currState.completed) 1 else 0)
            putString("room_id", currState.info?.roomId ?: "")
        })
    }

    /**
     * Returns 1 when the camera is not on. Otherwise matched is checked first, then paused, then
     * stopped; for example, paused and stopped both true gives 4.
     */
    private fun getGestureStatus(data: GestureTimer): Int {
        return if (currState.completed) {
            when {
                data.matched -> 5
                data.paused -> 4
                data.stopped -> 3
                else -> 2
            }
        } else {
            1 // camera not on
        }
    }

    /**
     * Uses the same event name as logGestureActive, but react_duration comes from elapsed instead
     * of latency and active_duration is 0.
     */
    private fun logGestureActiveUnmatched() {
        logger?.onEvent("gesture_suc_active", Bundle().apply {
            putString("gesture_id", currState.fsmData?.gesture_id)
            putInt("gesture_type", currState.fsmData?.gesture_type?.value ?: 0)
            val internalStatus: Int = if (isOnBackground) 1 else 0
            putInt("in_class_status", internalStatus)
            putInt("react_duration", currState.stateData.elapsed)
            putInt("active_duration", 0)
            putInt("gesture_status", getGestureStatus(currState.stateData))
            putInt("is_on_camera", if (currState.completed) 1 else 0)
            putString("room_id", currState.info?.roomId ?: "")
        })
    }


    /**
     * The only place that emits on stateSubject. Some callers pass currState itself after changing
     * it, so subscribers may receive the same object again.
     */
    private fun updateState(newState: GestureState2) {
        GestureLogger.d("update state: ${newState.active}, onBackground=$isOnBackground")
        currState = newState
        stateSubject.onNext(currState)
    }


    /**
     * Applies only while a gesture is active and the banner id equals the current FSM gesture id.
     * Group gestures have no fsmData, so their statistics are never applied.
     */
    private fun updateStatistics(banner: GestureBannerInfo?) {
        banner ?: return
        banner.gesture_id ?: return
        if (!currState.active) {
            return
        }
        currState.fsmData?.gesture_id?.let { currGestureId ->
            if (banner.gesture_id == currGestureId) {
                currState.bannerInfo = banner
                currState.state = StateCode.STATISTICS_UPDATED
                updateState(currState)
                GestureLogger.d("update staistics of ${banner.gesture_id}, ${banner.first_submit_user_name}-${banner.submit_user_count}")

            } else {
                GestureLogger.d("skip statistics of ${banner.gesture_id}, but not curr $currGestureId")
            }
        }
    }

    /**
     * Built-in configs, each mapping a gesture type to the listed action ids. They are added
     * without clearing the map, and a non-empty remote list then replaces them.
     */
    private fun loadLocalGestures() {
        val highFive = GestureConfigWrapper(GestureTypeConfig(GestureType.GestureTypeHighFive, Arrays.asList(5)))
        val love = GestureConfigWrapper(
            GestureTypeConfig(
                GestureType.GestureTypeHeart,
                Arrays.asList(0, 1, 2, 3)
            )
        )
        val like = GestureConfigWrapper(GestureTypeConfig(GestureType.GestureTypeLike, Arrays.asList(6)))
        val excellent = GestureConfigWrapper(GestureTypeConfig(GestureType.GestureType666, Arrays.asList(16)))
        synchronized(gestureConfigs) {
            gestureConfigs.put(highFive.config.gesture_type.value, highFive)
            gestureConfigs.put(love.config.gesture_type.value, love)
            gestureConfigs.put(like.config.gesture_type.value, like)
            gestureConfigs.put(excellent.config.gesture_type.value, excellent)
            userIdsSubject.onNext(gestureConfigs.keys)
        }
        GestureLogger.d("load local support gestures")
    }

    /**
     * Stored in both places, so the state carries the running timer and onDetectStart can read its
     * index.
     */
    override fun onStatus(result: GestureTimer) {
        currState.stateData = result
        matchResult = result
    }

    /**
     * Publishes the match, submits the timer, and then, in group mode, uploads a begin event when
     * a quiz id, session info and an action id are all present.
     */
    override fun onDetectStart() {
        GestureLogger.i("match start result.action ${currState.stateData.index}")
        postMatchState()
        submitGestureResult(currState.stateData)
        actionId = matchResult?.index ?: -1
        GestureLogger.i("$TAG match start actionID $actionId mGroupGestureInfo $mGroupGestureInfo")
        if (mGroupGestureInfo != null) {
            val quizId = quizManager.quiz.value?.quizId
            val roomId = currState.info?.roomId ?: ""
            GestureLogger.i("quizID $quizId roomid $roomId")
            if (!TextUtils.isEmpty(quizId) && null != currState.info && actionId != -1) {
                uploadGestureEvent(
                    roomId,
                    GestureEventType.GestureEventTypeBeginGesture,
                    actionId,
                    quizId!!
                )
            }
        }

    }

    private fun postMatchState() {
        // Scheduled on the Android main thread, so the state change and emission happen after this
        // callback returns, not inside it.
        AndroidSchedulers.mainThread().scheduleDirect {
            currState.state = StateCode.GESTURE_MATCH
            updateState(currState)
        }
    }

    override fun onDetectContinue() {
        GestureLogger.i("match maitain")
        // Republishes the match state for each continue callback.
        postMatchState()
    }

    override fun onDetectEnd() {
        // In group mode this uploads an end event using the action id recorded in onDetectStart.
        GestureLogger.i("match end gestureResult ${matchResult?.index}")
        logGestureActive()
        if (mGroupGestureInfo != null) {
            sendGestureEndEvent()
        }
    }

    override fun onNoGesture() {
        // Only group mode publishes the not-matched state.
        if (mGroupGestureInfo != null) {
            currState.state = StateCode.GESTURE_NOT_MATCH
            updateState(currState)
        }
    }

    private fun sendGestureEndEvent() {
        val quizId = quizManager.quiz.value?.quizId
        val roomId = currState.info?.roomId ?: ""
        GestureLogger.i("quizID $quizId currState.baseInfo ${currState.info} actionID $actionId roomid $roomId")
        // When the match ends on action 19, the state is published as not matched, with that
        // action id.
        if (null != matchResult && matchResult?.index == 19) {
            currState.stateData.matched = false
            currState.stateData.index = 19
            updateState(currState)
        }
        // Uses actionId from onDetectStart, so once onDetectStop has reset it to -1 no end event
        // is uploaded.
        if (!TextUtils.isEmpty(quizId) && null != currState.info && actionId != -1) {
            uploadGestureEvent(
                roomId,
                GestureEventType.GestureEventTypeEndGesture,
                actionId,
                quizId!!
            )
        }
    }

    override fun onDetectStop() {
        GestureLogger.d("task stop")
        // In group mode this sends the end event first. The timer, matchResult and actionId are
        // then reset so the next session starts from none.
        if (mGroupGestureInfo != null) {
            sendGestureEndEvent()
        }
        currState.stateData = GestureTimer()
        matchResult = null
        actionId = -1
    }

    override fun showGesture() {
        // With completed false, the logged is_on_camera is 0 and getGestureStatus returns 1.
        currState.completed = false
        logGestureShow()
    }

    override fun hideGesture() {
        // Marks previewing so prepare knows to reset, and completed becomes true for logging.
        isPreviewing = true
        currState.completed = true
        // Local capture starts only outside group mode.
        if (mGroupGestureInfo == null) {
            rtcManager.startCapture()
            GestureLogger.i("startLocalPreview")
        }
        logGestureShow()
        GestureLogger.i("currState.configData ${currState.config}")
        // Without a config no detection starts. Without a detector, the session starts later when
        // detectorLiveData receives one.
        currState.config?.let {
            val detector = this.detector
            GestureLogger.i("detector $detector")
            if (detector == null) {
                detectorObserver?.let { observer -> detectorLiveData.observeForever(observer) }
            } else {
                detectorSession = GestureRecognizer(it, detector)
                detectorSession?.startDetect(this)
            }
        }
    }

    override fun resetGesture() {
        detectorObserver?.let { detectorLiveData.removeObserver(it) }
        detectorSession?.stopDetect()
        // Checked before mGroupGestureInfo is cleared below. Clearing it makes the stored version
        // fall back to -1, so the next group update is accepted.
        if (mGroupGestureInfo == null) {
            rtcManager.stopCapture()
            GestureLogger.i("stopLocalPreview")
        }
        mGroupGestureInfo = null
        isPreviewing = false
    }

    /**
     * Wraps the callback API in a suspend call on the IO dispatcher. The coroutine resumes when
     * either callback fires, and a failure resolves to unknown instead of throwing.
     */
    private suspend fun fetchCurrentGestureType(
        roomId: String,
        quizId: String
    ): GestureType {
        val type: GestureType = withContext(Dispatchers.IO) {
            suspendCoroutine<GestureType> { continuation ->
                repo.getCurrentGestureType(roomId, quizId, { result: GetCurrentGestureTypeResponse ->
                    continuation.resume(result.gesture_type)
                }, { error: Throwable? ->
                    GestureLogger.e("${getTAG()}#getCurrentGestureType fail $error")
                    continuation.resume(GestureType.GestureTypeUnknown)
                })
            }
        }
        // The fetched type is kept in gestureType before being returned.
        setGestureType(type)
        return type
    }

    private fun uploadGestureEvent(
        roomId: String,
        type: GestureEventType,
        actionId: Int,
        quizId: String
    ) {
        // The quiz id is sent as unique_id; success and failure are only logged.
        val request: GestureUploadRequest = run {
            GestureUploadRequest.Builder()
                .room_id(roomId)
                .gesture_event_type(type)
                .gesture_action_id(actionId)
                .unique_id(quizId).build()
        }
        repo.uploadGesture(request, {
            // success
            GestureLogger.i("${getTAG()}#upLoadUserGesture success $it")
        }, {
            GestureLogger.e("${getTAG()}#upLoadUserGesture fail $it")
        })
    }
}
