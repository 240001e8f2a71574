/*
 * Drives a student's live mini-group classroom screen. It enters the room as soon as it is built
 * and turns room, audit, page, follow and stimulate events into LiveData for the UI. Room entry
 * results flow from the room session listener into roomInfo, and the room's extra JSON is then
 * parsed off the main thread into miniGroupInfo. Construction starts the lag monitor, enters the
 * room and then registers the listeners, and onCleared undoes that work. The lifecycle hooks
 * forward foreground and background changes to the room session.
 */
package com.edu.classroom.teach.trisplit.group.live

import android.graphics.Bitmap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.common.utility.NetworkUtils
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.log.ClassroomLogger
import com.edu.classroom.base.rx.subscribeBy
import com.edu.classroom.base.rx.subscribeNext
import com.edu.classroom.base.sdkmonitor.QualityMonitor
import com.edu.classroom.base.sdkmonitor.RoomLogger
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.ui.config.EVRoomExtra
import com.edu.classroom.base.ui.eyeprotect.EyeProtectController
import com.edu.classroom.base.ui.utils.computeAsync
import com.edu.classroom.base.ui.viewmodel.DisposableViewModel
import com.edu.classroom.base.utils.GsonProvider
import com.edu.classroom.classvideo.api.MediaDataState
import com.edu.classroom.core.lag.LagMonitor
import com.edu.classroom.entity.StimulateBizType
import com.edu.classroom.entity.toContent
import com.edu.classroom.follow.control.FollowController
import com.edu.classroom.follow.control.FollowHandler
import com.edu.classroom.follow.control.FollowLogger
import com.edu.classroom.follow.control.state.ContentUpdate
import com.edu.classroom.follow.control.state.FollowCancelled
import com.edu.classroom.follow.control.state.FollowIdUpdate
import com.edu.classroom.follow.control.state.FollowProgress
import com.edu.classroom.follow.control.state.StopState
import com.edu.classroom.page.api.PageManager
import com.edu.classroom.quiz.api.QuizService2
import com.edu.classroom.room.AuditInfoListener
import com.edu.classroom.room.RoomListener
import com.edu.classroom.room.RoomStateListener
import com.edu.classroom.room.RoomStore
import com.edu.classroom.room.module.CloseStatus
import com.edu.classroom.rtc.api.RtcLogExtras
import com.edu.classroom.stimulate.control.StimulateEntitySubscriber
import com.edu.classroom.teach.di.RoomPrepareManager
import com.edu.classroom.tools.api.provider.MarkProvider
import com.edu.classroom.tools.api.provider.MarkResult
import com.edu.classroom.tools.grouping.GroupingManager
import com.edu.classroom.OnEnabledChangedListener
import edu.drariza.common.AuditInfo
import edu.drariza.common.FsmAuditInfoData
import edu.drariza.common.RoomInfo
import edu.drariza.page.PageType
import javax.inject.Inject

/**
 * Besides its injected services, this must be added as an observer to a Lifecycle, or onBackground
 * and onForeground are never called.
 */
class StudentTrisplitMiniGroupLiveViewModel @Inject constructor(
    private val roomManager: RoomStore,
    private val pageManager: PageManager,
    private val quizManager: QuizService2,
    private val classVideoManager: MediaDataState,
    private var markProvider: MarkProvider,
    private val followManager: FollowController,
    private val groupingManager: GroupingManager,
    private val apertureController: OnEnabledChangedListener,
    private val lagMonitor: LagMonitor,
    private val stimulateManager: StimulateEntitySubscriber
) : DisposableViewModel(), LifecycleObserver {

    /**
     * Entering, exiting, listener registration and foreground or background changes all go through
     * this wrapper around roomManager.
     */
    private val roomSession = RoomPrepareManager(roomManager)

    private val loadingLiveData = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = loadingLiveData

    private val errorLiveData = MutableLiveData<Throwable>()
    val error: LiveData<Throwable> = errorLiveData

    private val roomInfoLiveData = MutableLiveData<RoomInfo>()
    val roomInfo: LiveData<RoomInfo> = roomInfoLiveData

    private val pageTypeLiveData = MutableLiveData<PageType?>()
    val pageType: LiveData<PageType?> = pageTypeLiveData
    /**
     * Stays null until a successful room entry has been received and its extra JSON has been
     * parsed asynchronously.
     */
    private var miniGroupInfo: EVRoomExtra? = null

    fun setMiniGroupInfoValue(extra: EVRoomExtra?) {
        miniGroupInfo = extra
    }

    private val followVisibleLiveData = MutableLiveData<Boolean>()
    val followVisible = followVisibleLiveData

    private val roomCompletedLiveData = MutableLiveData<Boolean>()
    val roomCompleted = roomCompletedLiveData

    private val rtcStatusLiveData = MutableLiveData<CloseStatus>()
    val rtcStatus: LiveData<CloseStatus> = rtcStatusLiveData

    /**
     * Bound once, at construction, to the provider's result stream, so marks sent through
     * uploadViewShot report their outcome here.
     */
    val markState: LiveData<MarkResult> = markProvider.addMarkResults

    private val auditInfoLiveData = MutableLiveData<AuditInfo>()
    val auditInfo: LiveData<AuditInfo> = auditInfoLiveData

    private val fsmAuditInfoLiveData = MutableLiveData<FsmAuditInfoData>()
    val fsmAuditInfo: LiveData<FsmAuditInfoData> = fsmAuditInfoLiveData

    /**
     * Only content updates and reset change state, setting follow visibility to true and false;
     * every other callback is deliberately a no-op.
     */
    private val followListener = object : FollowHandler {
        override fun onContentUpdate(showState: ContentUpdate) {
            FollowLogger.debug("StudentLiveViewModel.onShow()")
            followVisibleLiveData.setValue(true)
        }

        override fun reset() {
            FollowLogger.debug("StudentLiveViewModel.onHide()")
            followVisibleLiveData.setValue(false)
        }

        override fun setEnabled(enabled: Boolean) {}

        override fun play() {}

        override fun onProgress(prepareState: FollowProgress) {}

        override fun onIdUpdate(startState: FollowIdUpdate) {}

        override fun setSamples(audioWave: DoubleArray) {}

        override fun onCancelled(loadingState: FollowCancelled) {}

        override fun onStop(stopState: StopState) {}
    }

    init {
        val lagMonitorSettings = CoreSettingsManager.getSettings().lagMonitorSettings()
        lagMonitor.apply {
            // The !! makes construction throw if the settings return no lag monitor configuration.
            configure(lagMonitorSettings!!.collectInterval, lagMonitorSettings.bandwidthDetect, lagMonitorSettings.frameDetect)
            start()
        }
        RoomLogger.info("StudentTrisplitMiniGroupLiveViewModel.init")
        enterRoom()
        observePageChange()
        roomSession.addRoomListener(object : RoomListener {
            override fun onEvent(event: Any) {
                // Events that are not a Result are ignored. A success carrying Unit holds no room
                // info and is skipped, while failures have a null getOrNull and fall through to
                // the error branch.
                val result = event as? Result<*> ?: return
                if (result.getOrNull() is Unit) return
                if (result.isSuccess) {
                    // Any other success payload would fail this cast with a ClassCastException.
                    roomInfoLiveData.value = result.getOrThrow() as RoomInfo
                    // The parse reads roomInfoLiveData at the moment it runs rather than the
                    // captured result, and only then stores the outcome through the setter.
                    computeAsync({
                        GsonProvider.getGson().fromJson(
                            roomInfoLiveData.value?.extra,
                            EVRoomExtra::class.java
                        )
                    }, {
                        setMiniGroupInfoValue(it)
                    })
                } else {
                    errorLiveData.value = result.exceptionOrNull()
                    ClassroomLogger.error(
                        "enter_room_fail", result.exceptionOrNull()
                    )
                }
            }

            override fun onMessage(event: Any) {

            }

            override fun onRoomClosed(status: CloseStatus) {
                // Every close status is published to rtcStatus; the branches below take no further
                // action.
                rtcStatusLiveData.value = status
                when (status) {
                    is CloseStatus.KickOut -> {}
                    is CloseStatus.Close -> {}
                    is CloseStatus.Normal -> {}
                    is CloseStatus.ForceClose -> {}
                    is CloseStatus.Illegal -> {}
                    is CloseStatus.Fallback -> {}
                }
            }
        })

        roomSession.addRoomStateListener(object : AuditInfoListener {
            override fun onAuditInfo(message: AuditInfo) {
                auditInfoLiveData.value = message
            }

            override fun onFsmAuditInfo(message: FsmAuditInfoData) {
                fsmAuditInfoLiveData.value = message
            }
        })
        // The follow handler is removed again in onCleared.
        followManager.addHandler(followListener)
        apertureController.onEnabledChanged(true)
        observeStimulus()
    }

    fun addRoomListener(listener: RoomListener) {
        roomSession.addRoomListener(listener)
    }

    fun addRoomStatusListener(listener: RoomStateListener) {
        roomSession.addStateListener(listener)
    }

    fun enterRoom() {
        EyeProtectController.enableOverride()
        QualityMonitor.reportViewRenderDuration()
        // When this check fails, an error is posted and entry stops before the loading state, the
        // subscription or the scene name are touched.
        if (!NetworkUtils.b(ClassroomConfig2.get().context)) {
            errorLiveData.value = Exception("Net is unavailable")
            return
        }
        // Loading turns true on subscribe and false in doFinally, which covers completion, error
        // and disposal alike.
        val enterRoomCompletable = roomSession.enterRoom()
            .doOnSubscribe { loadingLiveData.value = true }
            .doFinally {
                loadingLiveData.value = false
            }
        // The empty callbacks mean errors from this Completable are not forwarded to
        // errorLiveData.
        enterRoomCompletable.subscribeBy(disposables, {}, {})
        //标注房间为mini_group房间
        RtcLogExtras.getSceneOption().setSceneName("mini_group")
    }

    /**
     * Reverses the setup in order: stops the lag monitor, exits the room, removes the follow
     * handler and releases the eye-protect override enabled in enterRoom.
     */
    override fun onCleared() {
        super.onCleared()
        RoomLogger.info("StudentTrisplitMiniGroupLiveViewModel.onCleared")
        lagMonitor.stop()
        roomSession.exitRoom().subscribeBy(disposables, {}, {})
        followManager.removeHandler(followListener)
        EyeProtectController.disableOverride()
    }

    /**
     * The result of this upload surfaces on markState.
     */
    fun uploadViewShot(roomId: String, timestamp: Long, viewShot: Bitmap) {
        markProvider.addMark(roomId, timestamp, viewShot)
    }

    private fun observePageChange() {
        pageManager.observePageData().subscribeNext(disposables) {
            // Repeated page data of the same type does not re-emit. For example, two successive
            // pages that both have the same page_type produce a single update.
            if (it.page_type != pageTypeLiveData.value) {
                pageTypeLiveData.setValue(it.page_type)
            }
        }
    }

    /**
     * Only called when this is registered as a lifecycle observer, like onForeground below.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        roomSession.onEnterBackground()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        roomSession.onEnterForeground()
    }

    private fun observeStimulus() {
        stimulateManager.subscribeStimulateEntity({ entity ->
            val content = entity.toContent()
            // Entities with no content, or with any other business type, are ignored. Once set to
            // true, the completed flag is never reset here.
            if (content != null && content.bizType == StimulateBizType.StimulateBizTypeCompleteRoom) {
                roomCompletedLiveData.value = true
            }
        })
    }
}
