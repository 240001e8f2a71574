package com.edu.classroom.teach

import android.graphics.Bitmap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.common.utility.NetworkUtils
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ext.consume
import com.edu.classroom.base.log.ClassroomLog
import com.edu.classroom.base.sdkmonitor.RoomLogger
import com.edu.classroom.base.sdkmonitor.SdkMonitor
import com.edu.classroom.base.settings.ClassroomSettingsManager
import com.edu.classroom.base.ui.bean.ExtraConfig
import com.edu.classroom.base.ui.detector.ViewTimeDetector
import com.edu.classroom.base.ui.utils.runAsync
import com.edu.classroom.base.ui.viewmodel.DisposableViewModel
import com.edu.classroom.base.utils.GsonUtils
import com.edu.classroom.classvideo.api.ClassVideoManager
import com.edu.classroom.core.lag.LagMonitor
import com.edu.classroom.entity.StimulateBizType
import com.edu.classroom.entity.toStimulateInfo
import com.edu.classroom.follow.api.FollowListener
import com.edu.classroom.follow.api.FollowLog
import com.edu.classroom.follow.api.FollowManager
import com.edu.classroom.follow.api.state.LoadingState
import com.edu.classroom.follow.api.state.PrepareState
import com.edu.classroom.follow.api.state.ShowState
import com.edu.classroom.follow.api.state.StartState
import com.edu.classroom.follow.control.state.StopState
import com.edu.classroom.page.api.PageManager
import com.edu.classroom.quiz.api.QuizManager
import com.edu.classroom.quiz.api.QuizStatus
import com.edu.classroom.room.RoomEventListener
import com.edu.classroom.room.RoomInfoListener
import com.edu.classroom.room.RoomListener
import com.edu.classroom.room.RoomManager
import com.edu.classroom.room.module.RoomStatus
import com.edu.classroom.rtc.api.RtcProvider
import com.edu.classroom.stimulate.api.StimulateManager
import com.edu.classroom.teach.di.RoomComponent
import com.edu.classroom.tools.api.provider.MarkProvider
import com.edu.classroom.tools.api.provider.ToolsState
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

open class StudentLiveViewModel @Inject constructor(
        private val manager: RoomManager,
        private val pageManager: PageManager,
        private var markProvider: MarkProvider,
        private val quizManager: QuizManager,
        private val classVideoManager: ClassVideoManager,
        private val followManager: FollowManager,
        private val stimulateManager: StimulateManager,
        private val lagMonitor: LagMonitor
) : DisposableViewModel(), LifecycleObserver {

    /**
     * Built during property initialisation, which runs before the init block, so the listeners
     * registered there always have a component to attach to.
     */
    val roomComponent: RoomComponent = RoomComponent(manager)

    private val loadingData = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = loadingData
    private val errorData = MutableLiveData<Throwable>()
    val error: LiveData<Throwable> = errorData

    private val roomInfoData = MutableLiveData<RoomInfo>()
    val roomInfo: LiveData<RoomInfo> = roomInfoData
    private val pageTypeData = MutableLiveData<PageType>()
    val pageType: LiveData<PageType> = pageTypeData

    val followVisible: MutableLiveData<Boolean> = MutableLiveData()

    private val readyData = MutableLiveData<Boolean>()
    val ready: LiveData<Boolean> = readyData

    val completeRoom: MutableLiveData<Boolean> = MutableLiveData()

    private val auditInfoData = MutableLiveData<AuditInfo>()
    val auditInfo: LiveData<AuditInfo> = auditInfoData
    private val fsmAuditInfoData = MutableLiveData<FsmAuditInfoData>()
    val fsmAuditInfo: LiveData<FsmAuditInfoData> = fsmAuditInfoData
    private val moduleStatusData = MutableLiveData<RoomStatus>()
    val moduleStatus: LiveData<RoomStatus> = moduleStatusData

    var extraConfig: ExtraConfig? = null

    /**
     * Ready is one-way per room entry: the courseware signal and the timeout can both call this,
     * and the guard stops the second call from notifying observers again.
     */
    private fun markReady() {
        if (readyData.value == true) {
            return
        }
        readyData.value = true
    }

    private var timeoutDisposable: Disposable? = null

    /**
     * Declared above the init block so it is already initialised when the init block registers it;
     * only show and hide affect state here.
     */
    private val followListener = object : FollowListener {

        override fun onReset() {
        }

        override fun onAudioWave(audioWave: DoubleArray) {
        }

        override fun onPrepare(prepareState: PrepareState) {
        }

        override fun onLoading(loadingState: LoadingState) {
        }

        override fun onStart(startState: StartState) {
        }

        override fun onStop(stopState: StopState) {
        }

        override fun onShow(showState: ShowState) {
            FollowLog.d("StudentLiveViewModel.onShow()")
            followVisible.value = true
        }

        override fun onHide() {
            FollowLog.d("StudentLiveViewModel.onHide()")
            followVisible.value = false
        }

        override fun onRecordStateChanged(recording: Boolean) {
        }
    }

    val toolsState: LiveData<ToolsState> = markProvider.toolsState()

    init {
        val lagMonitorSettings = ClassroomSettingsManager.settings().lagMonitorSettings()
        lagMonitor.configure(lagMonitorSettings.enable, lagMonitorSettings.interval, lagMonitorSettings.threshold)
        lagMonitor.start()
        RoomLogger.i("StudentLiveViewModel.init")
        enterRoom()
        changePage()

        roomComponent.addRoomInfoListener(object : RoomInfoListener {

            override fun onAuditInfo(message: AuditInfo) {
                auditInfoData.value = message
            }

            override fun onFsmAuditInfo(message: FsmAuditInfoData) {
                fsmAuditInfoData.value = message
            }
        })

        // The first courseware data marks the room ready and cancels the fallback timeout, so the
        // timeout branch does not also run.
        SdkMonitor.coursewareDataObservable().consume(disposables, {
            markReady()
            timeoutDisposable?.dispose()
        }, {
            ClassroomLog.e("coursewareData monitor error:", it)
        })

        roomComponent.addRoomListener(object : RoomListener {

            override fun onEnterRoom(result: Result<RoomInfo>) {
                if (result.isSuccess) {
                    roomInfoData.value = result.getOrThrow()
                    // The subject never emits, so the timeout always fires after readyTimeout
                    // milliseconds unless it is disposed first. Its error branch is the fallback
                    // that marks ready. Results are observed on the main dispatcher because
                    // LiveData values are set directly.
                    val waitForSuccessCount = ClassroomSettingsManager.settings().roomSettings().readyTimeout
                    // 等待超时后标记为就绪
                    timeoutDisposable = PublishSubject.create<Int>()
                            .timeout(
                                    waitForSuccessCount,
                                    TimeUnit.MILLISECONDS,
                                    Schedulers.b()
                            )
                            .observeOn(Dispatchers.Main.asScheduler())
                            .subscribe({
                            }, {
                                ClassroomLog.i("StudentLiveViewModel.timeOut")
                                markReady()
                            })
                    // Parsed off the main thread, so extraConfig stays null until the parse
                    // returns. A null extra makes Gson return null.
                    runAsync({
                        GsonUtils.gson().fromJson(roomInfoData.value?.extra, ExtraConfig::class.java)
                    }, {
                        extraConfig = it
                    })
                } else {
                    // On failure only the error is posted; roomInfo keeps its previous value and
                    // no timeout is scheduled.
                    errorData.value = result.exceptionOrNull()
                }
            }

            override fun onStatusChanged(status: RoomStatus) {
                moduleStatusData.value = status
                if (status is RoomStatus.SOCKET
                        || status is RoomStatus.ENTER_ROOM
                        || status is RoomStatus.EXTRA_LOAD
                        || status is RoomStatus.INIT) {
                } else if (status is RoomStatus.MODULE_PRE_LOAD) {
                }
            }

            override fun onExitRoom(result: Result<Unit>) {
            }
        })

        followManager.addListener(followListener)

        stimulateManager.observe({
            it.toStimulateInfo()?.let { data ->
                if (data.bizType == StimulateBizType.StimulateBizTypeCompleteRoom) {
                    completeRoom.value = true
                }
            }
        })
    }

    /**
     * An active quiz allows resume regardless of media state. Otherwise resume needs media data
     * whose stage is neither 0 nor 2.
     */
    fun isAutoResumeEnabled(): Boolean {
        val curState = classVideoManager.videoState().value
        val isResumePolicy = if (quizManager.quizStatus().value == QuizStatus.QuizBegin) {
            true
        } else if (curState?.mediaData() == null) {
            // 如果未查询到媒体状态，不允许自动恢复
            false
        } else if (curState?.mediaData()?.stage == 2) {
            false
        } else if (curState?.mediaData()?.stage == 0) {
            false
        } else {
            true
        }
        return isResumePolicy
    }

    fun addRoomListener(listener: RoomListener) {
        roomComponent.addRoomListener(listener)
    }

    fun addRoomEventListener(listener: RoomEventListener) {
        roomComponent.addRoomEventListener(listener)
    }

    open fun enterRoom() {
        ViewTimeDetector.enableOverride()
        SdkMonitor.reportViewRenderDuration()
        // When this check fails, the error is posted and nothing else runs, so ready and loading
        // keep their previous values.
        if (!NetworkUtils.b(ClassroomConfig2.get().context)) {
            errorData.value = java.lang.Exception("Net is unavailable")
            return
        }
        // Reset before entering so that markReady can fire again for this entry.
        readyData.value = false
        roomComponent.enterRoom()
                .doOnSubscribe {
                    loadingData.value = true
                }
                .c {
                    loadingData.value = false
                }
                .consume(disposables, {
                }, {
                })
        RtcProvider.instance().setScene("three_split")
    }

    /**
     * The ready timeout is held outside the shared disposables, so it is disposed explicitly here.
     */
    override fun onCleared() {
        super.onCleared()
        RoomLogger.i("StudentLiveViewModel.onCleared")
        lagMonitor.stop()
        timeoutDisposable?.dispose()
        roomComponent.exitRoom().consume(disposables, {
        }, {
        })
        followManager.removeListener(followListener)
        ViewTimeDetector.disableOverride()
    }

    private fun changePage() {
        pageManager.pageDataObservable().consume(disposables) {
            // Posts only when the page type changes, so repeated page data for the same type does
            // not notify observers.
            if (it.page_type != pageType.value) {
                pageTypeData.value = it.page_type
            }
        }
    }

    fun mark(roomId: String, timestamp: Long, viewShot: Bitmap) {
        markProvider.mark(roomId, timestamp, viewShot)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        roomComponent.onBackground()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        roomComponent.onForeground()
    }
}
