/*
 * Drives a student's live classroom screen by turning room, page, follow, stimulate and
 * courseware-quality sources into LiveData that the UI observes. Construction configures and
 * starts the lag monitor, enters the room, starts page tracking, and then registers its listeners.
 * Readiness is set by whichever comes first: the courseware observable emitting, or a timeout
 * armed after each successful room-info event. The courseware path also cancels any pending
 * timeout. onCleared stops lag monitoring, drops the timeout, exits the room, removes the follow
 * handler and turns off the eye-protect override, while the lifecycle callbacks forward foreground
 * and background changes to the room component.
 */
package com.edu.classroom.teach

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
import com.edu.classroom.quiz.api.QuizStatus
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
import edu.drariza.common.AuditInfo
import edu.drariza.common.FsmAuditInfoData
import edu.drariza.common.RoomInfo
import edu.drariza.page.PageType
import io.github.mthli.rxcoroutineschedulers.asScheduler
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers

/**
 * enterRoom is open and called from init, so an override in a subclass runs before that subclass's
 * own property initializers.
 */
open class StudentLiveViewModel @Inject constructor(
        private val manager: RoomStore,
        private val pageManager: PageManager,
        private var markProvider: MarkProvider,
        private val quizManager: QuizService2,
        private val classVideoManager: MediaDataState,
        private val followManager: FollowController,
        private val stimulateManager: StimulateEntitySubscriber,
        private val lagMonitor: LagMonitor
) : DisposableViewModel(), LifecycleObserver {

    /**
     * Built from the injected store; every room listener registration, enter, exit and
     * foreground/background call in this class goes through it.
     */
    val roomComponent: RoomPrepareManager = RoomPrepareManager(manager)

    private val loadingData = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = loadingData
    private val errorData = MutableLiveData<Throwable>()
    val error: LiveData<Throwable> = errorData

    private val roomInfoData = MutableLiveData<RoomInfo>()
    val roomInfo: LiveData<RoomInfo> = roomInfoData
    private val pageTypeData = MutableLiveData<PageType>()
    val pageType: LiveData<PageType> = pageTypeData

    /**
     * Set to true on a follow content update and false on reset, both from followListener.
     */
    val followVisible: MutableLiveData<Boolean> = MutableLiveData()

    private val readyData = MutableLiveData<Boolean>()
    val ready: LiveData<Boolean> = readyData

    /**
     * Only ever set to true, when a complete-room stimulate entity arrives; nothing here resets
     * it.
     */
    val completeRoom: MutableLiveData<Boolean> = MutableLiveData()

    private val auditInfoData = MutableLiveData<AuditInfo>()
    val auditInfo: LiveData<AuditInfo> = auditInfoData
    private val fsmAuditInfoData = MutableLiveData<FsmAuditInfoData>()
    val fsmAuditInfo: LiveData<FsmAuditInfoData> = fsmAuditInfoData
    private val moduleStatusData = MutableLiveData<CloseStatus>()
    val moduleStatus: LiveData<CloseStatus> = moduleStatusData

    var extraConfig: EVRoomExtra? = null

    /**
     * Idempotent because LiveData re-dispatches equal values. The timeout path and the courseware
     * path can both call this, and only the first call notifies observers.
     */
    private fun markReady() {
        if (readyData.value == true) {
            return
        }
        readyData.value = true
    }

    /**
     * Holds the current readiness timer. It is replaced on each successful room-info event and
     * disposed by a courseware emission or by onCleared.
     */
    private var timeoutDisposable: Disposable? = null

    /**
     * Only onContentUpdate and reset act; every other callback is a no-op.
     */
    private val followListener = object : FollowHandler {

        override fun setEnabled(enabled: Boolean) {
        }

        override fun setSamples(samples: DoubleArray) {
        }

        override fun onProgress(progress: FollowProgress) {
        }

        override fun onCancelled(cancelled: FollowCancelled) {
        }

        override fun onIdUpdate(idUpdate: FollowIdUpdate) {
        }

        override fun onStop(stopState: StopState) {
        }

        override fun onContentUpdate(contentUpdate: ContentUpdate) {
            FollowLogger.debug("StudentLiveViewModel.onShow()")
            followVisible.value = true
        }

        override fun reset() {
            FollowLogger.debug("StudentLiveViewModel.onHide()")
            followVisible.value = false
        }

        override fun play() {
        }
    }

    val markResult: LiveData<MarkResult> = markProvider.addMarkResults

    init {
        // The !! throws if lag monitor settings are absent, which fails construction of the view
        // model.
        val lagMonitorSettings = CoreSettingsManager.settings.lagMonitorSettings()!!
        lagMonitor.configure(lagMonitorSettings.collectInterval, lagMonitorSettings.bandwidthDetect, lagMonitorSettings.frameDetect)
        lagMonitor.start()
        RoomLogger.i("StudentLiveViewModel.init")
        enterRoom()
        changePage()

        roomComponent.addRoomStateListener(object : AuditInfoListener {

            override fun onAuditInfo(message: AuditInfo) {
                auditInfoData.value = message
            }

            override fun onFsmAuditInfo(message: FsmAuditInfoData) {
                fsmAuditInfoData.value = message
            }
        })

        // Every courseware emission calls markReady and cancels the timer; after the first,
        // markReady does nothing.
        ApiRxUtils.subscribeBy(QualityMonitor.getCoursewareObservable(), disposables, {
            markReady()
            timeoutDisposable?.dispose()
        }, {
            ClassroomLogger.e("coursewareData monitor error:", it)
        })

        roomComponent.addRoomListener(object : RoomListener {

            override fun onEvent(event: Any) {
                // Non-Result events are dropped, and so are successes carrying Unit. A failure's
                // getOrNull is null rather than Unit, so failures still reach the else branch.
                val result = event as? Result<*> ?: return
                if (result.getOrNull() is Unit) return
                if (result.isSuccess) {
                    // The cast throws if a successful, non-Unit result is not a RoomInfo.
                    roomInfoData.value = result.getOrThrow() as RoomInfo
                    // Settings give seconds and the timer needs milliseconds, e.g. 10 becomes
                    // 10000.
                    val waitForSuccessCount = CoreSettingsManager.settings.roomSettings()!!.timeoutSeconds * 1000L
                    // 等待超时后标记为就绪
                    timeoutDisposable?.dispose()
                    // The subject never emits, so timeout always fails after the delay on the io
                    // scheduler. The error handler, observed on the main thread, is what marks the
                    // room ready.
                    timeoutDisposable = PublishSubject.create<Int>()
                            .timeout(
                                    waitForSuccessCount,
                                    TimeUnit.MILLISECONDS,
                                    Schedulers.io()
                            )
                            .observeOn(Dispatchers.Main.asScheduler())
                            .subscribe({
                            }, {
                                ClassroomLogger.i("StudentLiveViewModel.timeOut")
                                markReady()
                            })
                    // Parses the room's extra JSON off the main thread. extraConfig stays null
                    // until the callback runs, and Gson yields null when extra is null.
                    computeAsync({
                        GsonProvider.gson.fromJson(roomInfoData.value?.extra, EVRoomExtra::class.java)
                    }, {
                        extraConfig = it
                    })
                } else {
                    // The failure's exception is posted to error unchanged.
                    errorData.value = result.exceptionOrNull()
                }
            }

            override fun onRoomClosed(status: CloseStatus) {
                // Close status is forwarded as is for observers of moduleStatus.
                moduleStatusData.value = status
            }

            override fun onMessage(message: Any) {
            }
        })

        followManager.addHandler(followListener)

        // Only entities whose content has the complete-room biz type have any effect; others, or
        // those with no content, are ignored.
        stimulateManager.subscribeStimulateEntity({
            it.toContent()?.let { data ->
                if (data.bizType == StimulateBizType.StimulateBizTypeCompleteRoom) {
                    completeRoom.value = true
                }
            }
        })
    }

    /**
     * An active quiz allows resume regardless of media state. Otherwise resume needs media data
     * whose status is neither 0 nor 2.
     */
    fun isAutoResumeEnabled(): Boolean {
        // Reads the current LiveData values once, with no waiting. For example, with no quiz
        // running and mediaStatus 1 the result is true, while with status 0 or 2 it is false.
        val mediaData = classVideoManager.mediaData.value
        val isResumePolicy = if (quizManager.quizStatus.value == QuizStatus.QuizBegin) {
            true
        } else if (mediaData == null) {
            // 如果未查询到媒体状态，不允许自动恢复
            false
        } else if (mediaData.mediaStatus == 2) {
            false
        } else if (mediaData.mediaStatus == 0) {
            false
        } else {
            true
        }
        return isResumePolicy
    }

    /**
     * Delegates to the room component, the same path the init block uses for its own room
     * listener.
     */
    fun addRoomListener(listener: RoomListener) {
        roomComponent.addRoomListener(listener)
    }

    /**
     * Registers a state listener, a separate list from the room listeners added above.
     */
    fun addRoomEventListener(listener: RoomStateListener) {
        roomComponent.addStateListener(listener)
    }

    /**
     * When the network check fails, it posts an error and returns before resetting ready or
     * subscribing. The scene name is then also left unset.
     */
    open fun enterRoom() {
        EyeProtectController.enableOverride()
        QualityMonitor.reportViewRenderDuration()
        if (!NetworkUtils.b(ClassroomConfig2.get().context)) {
            errorData.value = java.lang.Exception("Net is unavailable")
            return
        }
        // Resets readiness so that a repeated entry waits again for courseware or the timeout.
        readyData.value = false
        // doOnSubscribe shows loading and doFinally clears it, whether the call succeeds, fails or
        // is disposed.
        val enterRoom = roomComponent.enterRoom()
                .doOnSubscribe {
                    loadingData.value = true
                }
                .doFinally {
                    loadingData.value = false
                }
        ApiRxUtils.subscribe(enterRoom, disposables, {
        }, {
        })
        RtcLogExtras.getSceneOption().setSceneName("three_split")
    }

    /**
     * Teardown runs after the base class cleanup. The exit call is still subscribed through
     * disposables.
     */
    override fun onCleared() {
        super.onCleared()
        RoomLogger.i("StudentLiveViewModel.onCleared")
        lagMonitor.stop()
        timeoutDisposable?.dispose()
        ApiRxUtils.subscribe(roomComponent.exitRoom(), disposables, {
        }, {
        })
        followManager.removeHandler(followListener)
        EyeProtectController.disableOverride()
    }

    private fun changePage() {
        ApiRxUtils.subscribe(pageManager.pageDataObservable(), disposables) {
            // Writes only when the page type differs from the current value, so observers see
            // changes, not repeats.
            if (it.page_type != pageType.value) {
                pageTypeData.value = it.page_type
            }
        }
    }

    /**
     * The result of the mark comes back through markResult, which is the provider's own LiveData.
     */
    fun mark(roomId: String, timestamp: Long, viewShot: Bitmap) {
        markProvider.addMark(roomId, timestamp, viewShot)
    }

    /**
     * Stopping the host lifecycle tells the room the app is in the background.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        roomComponent.onEnterBackground()
    }

    /**
     * The start event is the counterpart of onBackground, so the two calls alternate with the host
     * lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        roomComponent.onEnterForeground()
    }
}
