/*
 * Backs the student companion live room screen. Building it starts lag monitoring, enters the room
 * through a RoomPrepareManager, watches page data and registers audit, room, follow and private
 * chat listeners, which turn callbacks into the LiveData fields the UI observes. Lifecycle start
 * and stop events are forwarded as foreground and background, and onCleared undoes the setup.
 * Kotlin runs property initializers and init blocks in declaration order, so the init block must
 * stay below followListener and privateChatListener, or it would register them before they are
 * assigned.
 */
package com.edu.classroom.teach

import android.annotation.SuppressLint
import android.graphics.Bitmap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.common.utility.NetworkUtils
import com.edu.classroom.base.ApiRxUtils
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.log.ClassroomLogger
import com.edu.classroom.base.sdkmonitor.QualityMonitor
import com.edu.classroom.base.sdkmonitor.RoomLogger
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.ui.config.EVRoomExtra
import com.edu.classroom.base.ui.eyeprotect.EyeProtectController
import com.edu.classroom.base.ui.utils.computeAsync
import com.edu.classroom.base.ui.viewmodel.DisposableViewModel
import com.edu.classroom.base.utils.GsonProvider
import com.edu.classroom.core.lag.LagMonitor
import com.edu.classroom.follow.control.FollowController
import com.edu.classroom.follow.control.FollowHandler
import com.edu.classroom.follow.control.FollowLogger
import com.edu.classroom.follow.control.state.ContentUpdate
import com.edu.classroom.follow.control.state.FollowCancelled
import com.edu.classroom.follow.control.state.FollowIdUpdate
import com.edu.classroom.follow.control.state.FollowProgress
import com.edu.classroom.follow.control.state.StopState
import com.edu.classroom.OnEnabledChangedListener
import com.edu.classroom.classvideo.api.MediaDataState
import com.edu.classroom.page.api.PageManager
import com.edu.classroom.private_chat.PrivateChatListener
import com.edu.classroom.private_chat.PrivateChatManager
import com.edu.classroom.private_chat.PrivateChatMessage
import com.edu.classroom.private_chat.PrivateChatStatus
import com.edu.classroom.quiz.api.QuizService2
import com.edu.classroom.room.AuditInfoListener
import com.edu.classroom.room.RoomListener
import com.edu.classroom.room.RoomStateListener
import com.edu.classroom.room.RoomStore
import com.edu.classroom.room.module.CloseStatus
import com.edu.classroom.rtc.api.RtcLogExtras
import com.edu.classroom.teach.di.RoomPrepareManager
import com.edu.classroom.teach.service.IChatPageApi
import com.edu.classroom.teach.service.PrivateChatImageStatus
import com.edu.classroom.tools.api.provider.MarkProvider
import com.edu.classroom.tools.api.provider.MarkResult
import com.edu.classroom.tools.grouping.GroupingManager
import edu.drariza.common.AuditInfo
import edu.drariza.common.FsmAuditInfoData
import edu.drariza.common.FsmCloseRoomType
import edu.drariza.common.RoomInfo
import edu.drariza.page.GetPrivateChatPageImageResponse
import edu.drariza.page.PageType
import io.reactivex.Single
import javax.inject.Inject

class StudentCompanionLiveViewModel @Inject constructor(
    private val manager: RoomStore,
    private val pageManager: PageManager,
    private val quizManager: QuizService2,
    private val classVideoManager: MediaDataState,
    private var markProvider: MarkProvider,
    private val followManager: FollowController,
    private val groupingManager: GroupingManager,
    private val apertureController: OnEnabledChangedListener,
    private val privateChatProvider: PrivateChatManager,
    private val lagMonitor: LagMonitor
) : DisposableViewModel(), LifecycleObserver {

    // 获取 EVRoom 的 config
    private var config: EVRoomExtra? = null

    /**
     * Last private chat status seen from any message. Null means no message has arrived yet, and
     * that is what makes an in-progress chat between other users load its image through
     * GetFromRetrofit instead of Local.
     */
    private var privateChatStatus: PrivateChatStatus? = null

    /**
     * Handles room entry, exit, foreground and background, and listener registration for this view
     * model, all through the injected RoomStore.
     */
    private val teachComponent = RoomPrepareManager(manager)

    private val loadingMutable = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = loadingMutable

    private val errorMutable = MutableLiveData<Throwable>()
    val error: LiveData<Throwable> = errorMutable

    private val roomInfoMutable = MutableLiveData<RoomInfo>()
    val roomInfo: LiveData<RoomInfo> = roomInfoMutable

    private val pageTypeMutable = MutableLiveData<PageType>()
    val pageType: LiveData<PageType> = pageTypeMutable

    private val followVisibleMutable = MutableLiveData<Boolean>()
    /**
     * Exposed with its mutable type, so observers outside this class can also set it.
     */
    val followVisible = followVisibleMutable

    private val stateVisibleMutable = MutableLiveData<Boolean>()
    val stateVisible = stateVisibleMutable

    private val auditInfoMutable = MutableLiveData<AuditInfo>()
    val auditInfo: LiveData<AuditInfo> = auditInfoMutable

    private val fsmAuditInfoMutable = MutableLiveData<FsmAuditInfoData>()
    val fsmAuditInfo: LiveData<FsmAuditInfoData> = fsmAuditInfoMutable

    private val roomModuleStatusMutable = MutableLiveData<CloseStatus>()
    val roomModuleStatus: LiveData<CloseStatus> = roomModuleStatusMutable

    // The companion room has no completion stimulate: a room closed for any reason but an audit
    // ends the class, and the class evaluation may then be shown.
    private val showEvaluationMutable = MutableLiveData<Boolean>()
    val showEvaluation: LiveData<Boolean> = showEvaluationMutable

    /**
     * Starts at NoOverlap and changes only in privateChatListener.
     */
    private var privateChatImageStatusMutable = MutableLiveData(PrivateChatImageStatus.NoOverlap)
    val privateChatImageStatus: LiveData<PrivateChatImageStatus> = privateChatImageStatusMutable

    /**
     * Passed through unchanged from markProvider, so its values come from that provider and not
     * from uploadViewShot directly.
     */
    val markItems: LiveData<MarkResult> = markProvider.addMarkResults

    @SuppressLint("CheckResult")
    override fun onCleared() {
        super.onCleared()
        RoomLogger.info("StudentCompanionLiveViewModel.onCleared")
        lagMonitor.stop()
        teachComponent.exitRoom().subscribe({}, {})
        followManager.removeHandler(followListener)
        EyeProtectController.disableOverride()
        privateChatProvider.removeListener(privateChatListener)
    }

    fun setConfig(config: EVRoomExtra?) {
        this.config = config
    }

    fun addRoomEventListener(listener: RoomStateListener) {
        teachComponent.addStateListener(listener)
    }

    fun addRoomStatusListener(listener: RoomListener) {
        teachComponent.addRoomListener(listener)
    }

    /**
     * Builds a request carrying only the room id and returns the Single unsubscribed, so the
     * caller picks threads and handles errors.
     */
    fun fetchPrivateChatPageImage(roomId: String): Single<GetPrivateChatPageImageResponse> {
        val req = edu.drariza.page.GetPrivateChatPageImageRequest.Builder()
            .room_id(roomId).build()
        return IChatPageApi.getApi().getChatPageImage(req)
    }

    /**
     * With no network it publishes an error and returns before entering the room, while the
     * eye-protect override stays enabled. Otherwise loading turns true when the entry is
     * subscribed and false in doFinally, which runs on success, error or disposal. Entry results
     * reach the UI through the room listener's onEvent, not through the empty callbacks here.
     */
    fun enterRoom() {
        EyeProtectController.enableOverride()
        QualityMonitor.reportViewRenderDuration()
        val isNetAvailable =
            NetworkUtils.b(ClassroomConfig2.get().context)
        if (!isNetAvailable) {
            errorMutable.value = Exception("Net is unavailable")
            return
        }
        val completable = teachComponent.enterRoom().doOnSubscribe {
            loadingMutable.value = true
        }.doFinally {
            loadingMutable.value = false
        }
        ApiRxUtils.subscribe(completable, disposables, {}, {})
        RtcLogExtras.getSceneOption().setSceneName("accompany")
    }

    private val privateChatListener: PrivateChatListener = object : PrivateChatListener {

        override fun onMessage(message: PrivateChatMessage) {
            // A message addressed to this user only records its status. Messages about other users
            // also drive the image status.
            if (message.receiver.uid == ClassroomConfig2.get().accountInfo.userId()) {
                privateChatStatus = message.status
            } else {
                when (message.status) {
                    PrivateChatStatus.InProgress -> {
                        // Example: if the first message ever seen is InProgress for another user,
                        // the status is still null, so the value is GetFromRetrofit. A later
                        // InProgress finds a non-null status and gives Local. Any other status
                        // gives NoOverlap.
                        if (privateChatStatus == null) {
                            privateChatImageStatusMutable.value =
                                PrivateChatImageStatus.GetFromRetrofit
                        } else {
                            privateChatImageStatusMutable.value = PrivateChatImageStatus.Local
                        }
                    }
                    else -> {
                        privateChatImageStatusMutable.value = PrivateChatImageStatus.NoOverlap
                    }
                }
                // Recorded after the check so the next message compares against this one.
                privateChatStatus = message.status
            }

        }
    }

    fun uploadViewShot(roomId: String, whiteboardId: Long, viewShot: Bitmap) {
        markProvider.addMark(roomId, whiteboardId, viewShot)
    }

    private fun observePageChanges() {
        ApiRxUtils.subscribe(pageManager.getPageData(), disposables) {
            // LiveData notifies observers on every set, so it is written only when the page type
            // actually differs.
            if (it.page_type != pageTypeMutable.value) {
                pageTypeMutable.value = it.page_type
            }
        }
    }

    /**
     * Only content updates and reset act here, showing and hiding the follow UI. Every other
     * callback is a no-op.
     */
    private val followListener = object : FollowHandler {
        override fun setEnabled(enabled: Boolean) {}
        override fun onContentUpdate(showState: ContentUpdate) {
            FollowLogger.debug("StudentLiveViewModel.onShow()")
            followVisibleMutable.value = true
        }

        override fun reset() {
            FollowLogger.debug("StudentLiveViewModel.onHide()")
            followVisibleMutable.value = false
        }

        override fun play() {}

        override fun setSamples(audioWave: DoubleArray) {
        }

        override fun onProgress(prepareState: FollowProgress) {

        }

        override fun onCancelled(loadingState: FollowCancelled) {
        }

        override fun onIdUpdate(startState: FollowIdUpdate) {
        }

        override fun onStop(stopState: StopState) {
        }
    }

    /**
     * Fires only if a caller adds this view model as an observer on a Lifecycle. ON_START and
     * ON_STOP then map to foreground and background.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground(): Unit {
        teachComponent.onEnterBackground()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground(): Unit {
        teachComponent.onEnterForeground()
    }

    init {
        // The !! makes construction throw if the lag monitor settings are null. collectInterval,
        // bandwidthDetect and frameDetect are read from that settings object.
        CoreSettingsManager.settings.lagMonitorSettings()!!.run {
            lagMonitor.configure(collectInterval, bandwidthDetect, frameDetect)
            lagMonitor.start()
        }
        RoomLogger.info("StudentCompanionLiveViewModel.init")
        // Entry starts before the audit and room listeners below are registered.
        enterRoom()
        observePageChanges()
        teachComponent.addRoomStateListener(object : AuditInfoListener {
            override fun onAuditInfo(message: AuditInfo) {
                auditInfoMutable.value = message
            }

            override fun onFsmAuditInfo(message: FsmAuditInfoData) {
                fsmAuditInfoMutable.value = message
            }
        })
        teachComponent.addRoomListener(object : RoomListener {
            override fun onEvent(event: Any) {
                // Events that are not a Result are ignored, and so are Results that hold Unit. A
                // successful value is cast to RoomInfo, and the cast throws if it is any other
                // type.
                val result = event as? Result<*> ?: return
                if (result.getOrNull() is Unit) return
                if (result.isSuccess) {
                    roomInfoMutable.value = result.getOrThrow() as RoomInfo
                    // Parse the room extra off the main thread, then store it as the config
                    computeAsync({
                        // Runs off the main thread and reads the RoomInfo just stored. A null
                        // extra makes Gson return null, which leaves config null.
                        GsonProvider.gson.fromJson(roomInfoMutable.value?.extra, EVRoomExtra::class.java)
                    }, {
                        setConfig(it)
                    })
                } else {
                    // Failed entries are published and logged with the same exception.
                    errorMutable.value = result.exceptionOrNull()
                    ClassroomLogger.error("enter_room_fail", result.exceptionOrNull())
                }
            }

            override fun onRoomClosed(status: CloseStatus) {
                roomModuleStatusMutable.value = status
                // Evaluation is shown only for a normal Close whose type is not an audit close; a
                // Close with null info also counts. Example: ForceClose never shows it, and a
                // Close with an audit type does not either.
                if (status is CloseStatus.Close && status.info?.type != FsmCloseRoomType.FsmCloseRoomTypeAudit) {
                    showEvaluationMutable.value = true
                }
                when (status) {
                    is CloseStatus.Close,
                    is CloseStatus.ForceClose,
                    is CloseStatus.Fallback,
                    is CloseStatus.KickOut,
                    is CloseStatus.Illegal -> {
                    }
                    else -> {
                    }
                }
            }

            override fun onMessage(message: Any) {
            }
        })
        // Removed again in onCleared, as is the private chat listener.
        followManager.addHandler(followListener)
        // The injected listener is told false once, at construction.
        apertureController.onEnabledChanged(false)
        privateChatProvider.addListener(privateChatListener)
    }

}
