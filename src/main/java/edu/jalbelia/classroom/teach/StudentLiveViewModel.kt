/*
 * Drives a student's live classroom screen by turning room, page, audit, follow, stimulate and
 * mark events into LiveData for the UI. Construction configures and starts the lag monitor, enters
 * the room, starts observing page data and registers the listeners, so state starts flowing as
 * soon as the view model exists. A successful room result fills roomInfoLiveData first, and its
 * extra JSON is then parsed into roomExtra. When the view model is added as a lifecycle observer,
 * start and stop events are forwarded to the room manager. onCleared stops the monitor, requests
 * room exit, removes the follow listener and stops eye protection.
 */
package edu.jalbelia.classroom.teach

import android.graphics.Bitmap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.common.utility.NetworkUtils
import edu.jalbelia.classroom.base.config.ConfigHolder
import edu.jalbelia.classroom.base.rx.RxHelper
import edu.jalbelia.classroom.base.sdkmonitor.SdkMonitor
import edu.jalbelia.classroom.base.settings.SettingsManager
import edu.jalbelia.classroom.base.ui.helper.EyeProtectionHelper
import edu.jalbelia.classroom.base.ui.model.RoomExtraInfo
import edu.jalbelia.classroom.base.ui.utils.UiTaskHelper
import edu.jalbelia.classroom.base.ui.viewmodel.DisposableViewModel
import edu.jalbelia.classroom.base.utils.JsonUtils
import edu.jalbelia.classroom.classvideo.ClassVideoManager
import edu.jalbelia.classroom.entity.StimulateBizType
import edu.jalbelia.classroom.entity.StimulateMapper
import edu.jalbelia.classroom.follow.api.FollowListener
import edu.jalbelia.classroom.follow.api.FollowLogger
import edu.jalbelia.classroom.follow.api.FollowManager
import edu.jalbelia.classroom.follow.api.state.LoadingState
import edu.jalbelia.classroom.follow.api.state.PrepareState
import edu.jalbelia.classroom.follow.api.state.ShowState
import edu.jalbelia.classroom.follow.api.state.StartState
import edu.jalbelia.classroom.follow.api.state.StopState
import edu.jalbelia.classroom.page.api.PageManager
import edu.jalbelia.classroom.quiz.api.QuizManager
import edu.jalbelia.classroom.quiz.api.QuizStatus
import edu.jalbelia.classroom.room.AuditListener
import edu.jalbelia.classroom.room.RoomListener
import edu.jalbelia.classroom.room.RoomManager
import edu.jalbelia.classroom.room.module.RoomStatus
import edu.jalbelia.classroom.rtc.api.RtcService
import edu.jalbelia.classroom.stimulate.api.StimulateManager
import edu.jalbelia.classroom.teach.monitor.lag.LagMonitor
import edu.jalbelia.classroom.tools.api.provider.MarkProvider
import edu.jalbelia.classroom.tools.api.provider.MarkResult
import edu.drariza.common.AuditInfo
import edu.drariza.common.FsmAuditInfoData
import edu.drariza.common.RoomInfo
import edu.drariza.page.PageType
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import javax.inject.Inject

open class StudentLiveViewModel @Inject constructor(
    private val roomManager: RoomManager,
    private val pageManager: PageManager,
    private var markProvider: MarkProvider,
    private val quizManager: QuizManager,
    private val classVideoManager: ClassVideoManager,
    private val followManager: FollowManager,
    private val stimulateManager: StimulateManager,
    private val lagMonitor: LagMonitor,
) : DisposableViewModel(), LifecycleObserver {

    /**
     * Stays null until a successful room result has been parsed, and Gson yields null when the
     * extra string is null, so readers must handle null.
     */
    var roomExtra: RoomExtraInfo? = null

    private val _loading = MutableLiveData<Boolean>()
    val loadingLiveData: LiveData<Boolean> = _loading

    private val _errorLiveData = MutableLiveData<Throwable>()
    val errorLiveData: LiveData<Throwable> = _errorLiveData

    private val _roomInfoLiveData = MutableLiveData<RoomInfo>()
    val roomInfoLiveData: LiveData<RoomInfo> = _roomInfoLiveData

    private val _pageTypeLiveData = MutableLiveData<PageType>()
    val pageTypeLiveData: LiveData<PageType> = _pageTypeLiveData

    /**
     * Set to true by the follow listener's onShow and false by onHide; public and mutable, so
     * other code can also write it.
     */
    val followVisibleLiveData = MutableLiveData<Boolean>()

    /**
     * Only set to true, on a complete-room stimulate event; nothing in this class resets it to
     * false.
     */
    val stimulateActiveLiveData = MutableLiveData<Boolean>()
    private val _auditLiveData = MutableLiveData<AuditInfo>()
    val auditInfoLiveData: LiveData<AuditInfo> = _auditLiveData
    private val _fsmAuditInfoLiveData = MutableLiveData<FsmAuditInfoData>()
    val fsmAuditLiveData: LiveData<FsmAuditInfoData> = _fsmAuditInfoLiveData

    private val _roomStatusLiveData = MutableLiveData<RoomStatus>()
    val roomStatusLiveData: LiveData<RoomStatus> = _roomStatusLiveData

    /**
     * Kept in a field so the same instance that is added in init can be removed in onCleared; only
     * onShow and onHide change state.
     */
    private val followListener = object : FollowListener {
        override fun onShow(showState: ShowState) {
            FollowLogger.log("StudentLiveViewModel.onShow()")
            followVisibleLiveData.value = true
        }

        override fun onHide() {
            FollowLogger.log("StudentLiveViewModel.onHide()")
            followVisibleLiveData.value = false
        }

        override fun onReset() {
        }

        override fun onPrepare(prepareState: PrepareState) {
        }

        override fun onLoading(loadingState: LoadingState) {
        }

        override fun onStart(startState: StartState) {
        }

        override fun onStop(stopState: StopState) {
        }

        override fun onMuteChanged(isMute: Boolean) {
        }

        override fun onAudioWave(audioWave: DoubleArray) {
        }

    }

    val toolsLiveData: LiveData<MarkResult>

    init {
        // Assigned before any other setup, so the UI can observe marks as soon as the view model
        // is built.
        toolsLiveData = markProvider.observeMarks()

        // Settings are read once at construction; later changes to them are not applied to the
        // running monitor.
        val settings = SettingsManager.settings().lagMonitorSettings()
        lagMonitor.configure(settings.isEnabled(), settings.sampleInterval(), settings.lagThreshold())
        lagMonitor.start()

        enterRoom()
        changePage()
        roomManager.addAuditListener(object : AuditListener {
            override fun onAuditInfo(message: AuditInfo) {
                _auditLiveData.value = message
            }

            override fun onFsmAuditInfo(message: FsmAuditInfoData) {
                _fsmAuditInfoLiveData.value = message
            }
        })

        roomManager.addRoomListener(object : RoomListener {
            override fun onResult(result: Result<RoomInfo>) {
                if (result.isSuccess) {
                    _roomInfoLiveData.value = result.getOrThrow()
                    // The extra is read back from the LiveData just set, and UiTaskHelper passes
                    // the parsed RoomExtraInfo to the callback that stores it in roomExtra.
                    UiTaskHelper.execute({
                        JsonUtils.gson().fromJson(
                            _roomInfoLiveData.value?.extra,
                            RoomExtraInfo::class.java
                        )
                    }) {
                        roomExtra = it
                    }
                } else {
                    // On failure exceptionOrNull is non-null, so observers get the actual cause.
                    _errorLiveData.value = result.exceptionOrNull()
                }
            }

            override fun onRoomStatus(status: RoomStatus) {
                // Posted before the when block, and every branch below is empty, so status
                // handling rests entirely with observers of roomStatusLiveData.
                _roomStatusLiveData.value = status
                when (status) {
                    is RoomStatus.Ended -> {

                    }

                    is RoomStatus.RoomStateBefore -> {

                    }

                    is RoomStatus.Active -> {

                    }

                    is RoomStatus.Idle -> {

                    }

                    is RoomStatus.ActiveStatus -> {

                    }
                }
            }

            override fun onDone(status: Result<Unit>) {
            }
        })

        followManager.addListener(followListener)

        stimulateManager.addStimulateListener({ entity ->
            val realEntity = StimulateMapper.map(entity) ?: return@addStimulateListener
            when (realEntity.bizType()) {
                StimulateBizType.StimulateBizTypeCompleteRoom -> {
                    stimulateActiveLiveData.value = true
                }
                else -> {
                }
            }
        })
    }

    fun addRoomListener(listener: RoomListener) {
        // Registers the caller's listener on the same room manager, next to the internal listener
        // added in init.
        roomManager.addRoomListener(listener)
    }

    /**
     *  答题进行中，或课堂视频数据存在且状态不为 2、0 时返回 true
     */
    fun isLiveAvailable(): Boolean {
        // Reads current values once rather than observing. Example: quiz not begun and media
        // status 1 gives true; status 0 or 2, or no media data, gives false unless the quiz has
        // begun.
        return quizManager.quizStatusLiveData().value == QuizStatus.QuizBegin || (classVideoManager.mediaLiveData()
            .value?.mediaData() != null && !(classVideoManager.mediaLiveData().value?.mediaData()?.status == 2) && !(classVideoManager.mediaLiveData()
            .value?.mediaData()?.status == 0))
    }

    open fun enterRoom() {
        // Eye protection and the SDK monitor start before the check below, so they run even when
        // room entry is skipped.
        EyeProtectionHelper.start()
        SdkMonitor.onEnterRoom()

        val net = NetworkUtils.b(ConfigHolder.config().appContext())
        if (!net) {
            // Returning here also skips setting the RTC layout mode.
            _errorLiveData.value = Exception("Net is unavailable")
            return
        }

        val observable = roomManager.enterRoom()
            .doOnSubscribe { _loading.value = true }
            .doFinally { _loading.value = false }

        // Both callbacks are empty, so an error from enterRoom is not posted to errorLiveData
        // here.
        RxHelper.subscribeCompletable(observable, disposables, {
            //NOTHING
        }, {
            //ignore
        })

        // The config value is lowercased with the default locale, so "HALF" becomes "half", while
        // any other value, for example "split", maps to "three_split".
        RtcService.getInstance().setLayoutMode(ConfigHolder.config().layoutMode().lowercase(java.util.Locale.getDefault()).let {
            when (it) {
                "half" -> "half"
                else -> "three_split"
            }
        })
    }

    override fun onCleared() {
        super.onCleared()
        lagMonitor.stop()
        // Subscribed directly instead of through disposables, so the exit request is not tied to
        // them; ErrorIgnorer supplies an error handler so a failed exit is swallowed and does not
        // go to RxJava's global error handler.
        roomManager.exitRoom().subscribe(EmptyAction, ErrorIgnorer)
        followManager.removeListener(followListener)
        EyeProtectionHelper.stop()
    }

    private fun changePage() {
        // A new value is posted only when the page type differs from the current one, so a stream
        // of A, A, B reaches observers as A, B.
        RxHelper.subscribeNext(pageManager.observePageData(), disposables, { data ->
            if (data.page_type != _pageTypeLiveData.value) {
                _pageTypeLiveData.value = data.page_type
            }
        })
    }

    fun uploadViewShot(roomId: String, time: Long, viewShot: Bitmap) {
        // Stores the screenshot through the mark provider; results appear through toolsLiveData if
        // the provider publishes them there.
        markProvider.saveMark(roomId, time, viewShot)
    }

    /**
     * Runs only when this view model has been added as an observer of a lifecycle; ON_STOP moves
     * the room manager to background and ON_START brings it back.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        roomManager.onBackground()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        roomManager.onForeground()
    }

    /**
     * Singleton no-op used as the completion callback for the exit request.
     */
    object EmptyAction : Action {
        override fun run() {}
    }

    /**
     * Singleton handler that accepts any Throwable and does nothing with it.
     */
    object ErrorIgnorer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            ignoreError(t)
        }

        private fun ignoreError(t: Throwable) {
        }
    }
}
