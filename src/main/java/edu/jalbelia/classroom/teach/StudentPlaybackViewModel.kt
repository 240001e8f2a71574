/*
 * Runs the student side of a classroom playback: on construction it starts lag monitoring, enters
 * the room, follows page changes, registers player, room and follow listeners, and looks up a
 * preload record so the player can preload. Each private MutableLiveData is written only here and
 * exposed read-only to the UI. A successful room entry resumes the player unless a quiz is on
 * screen, then loads marks. onCleared stops monitoring, exits the room, unregisters the player and
 * follow listeners and releases the player. As a LifecycleObserver it forwards page start and stop
 * to the room manager.
 */
package edu.jalbelia.classroom.teach

import android.graphics.Bitmap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.common.utility.Logger
import edu.jalbelia.classroom.base.rx.RxHelper
import edu.jalbelia.classroom.base.sdkmonitor.SdkMonitor
import edu.jalbelia.classroom.base.settings.BusinessConfig
import edu.jalbelia.classroom.base.ui.eyecare.EyeProtectionHelper
import edu.jalbelia.classroom.base.ui.viewmodel.DisposableViewModel
import edu.jalbelia.classroom.core.ClassroomExternalCallManager
import edu.jalbelia.classroom.follow.core.FollowListener
import edu.jalbelia.classroom.follow.core.FollowLogger
import edu.jalbelia.classroom.follow.core.FollowManager
import edu.jalbelia.classroom.follow.core.state.LoadingState
import edu.jalbelia.classroom.follow.core.state.PrepareState
import edu.jalbelia.classroom.follow.core.state.ShowState
import edu.jalbelia.classroom.follow.core.state.StartState
import edu.jalbelia.classroom.follow.core.state.StopState
import edu.jalbelia.classroom.page.api.PageManager
import edu.jalbelia.classroom.playback.PlaybackListener
import edu.jalbelia.classroom.playback.PlaybackManager
import edu.jalbelia.classroom.playback.PlaybackParams
import edu.jalbelia.classroom.playback.PlaybackPlayer
import edu.jalbelia.classroom.playstate.PlayStatusHandler
import edu.jalbelia.classroom.quiz.ui.uimanager.QuizUIManager
import edu.jalbelia.classroom.room.RoomListener
import edu.jalbelia.classroom.room.RoomManager
import edu.jalbelia.classroom.room.module.RoomStatus
import edu.jalbelia.classroom.teach.monitor.lag.LagMonitor
import edu.jalbelia.classroom.tools.api.provider.MarkProvider
import edu.jalbelia.classroom.tools.api.provider.MarkResult
import edu.drariza.common.RoomInfo
import edu.drariza.mark.MarkInfo
import edu.drariza.page.PageType
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * Every collaborator comes from injection, and roomId is the named string used for the preload
 * query.
 */
class StudentPlaybackViewModel @Inject constructor(
    @Named private val roomId: String,
    private val roomManager: RoomManager,
    private val pageManager: PageManager,
    private val player: PlaybackPlayer,
    private val playerHandler: PlayStatusHandler,
    private val markProvider: MarkProvider,
    private val followManager: FollowManager,
    private val quizUIManager: QuizUIManager,
    private val lagMonitor: LagMonitor
) : DisposableViewModel(), CoroutineScope by MainScope(), LifecycleObserver {

    private var enterRoomStartTime = 0L

    private val roomInfoData = MutableLiveData<RoomInfo>()
    val roomInfo: LiveData<RoomInfo> get() = roomInfoData

    private val loadingData = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = loadingData

    private val errorData = MutableLiveData<Throwable>()
    val error: LiveData<Throwable> get() = errorData

    private val pageTypeData = MutableLiveData<PageType>()
    val pageType: LiveData<PageType> get() = pageTypeData

    private val marksData = MutableLiveData<List<MarkInfo>>()
    val marks: LiveData<List<MarkInfo>> get() = marksData

    private val playerReadyData = MutableLiveData<Boolean>()
    val playerReady: LiveData<Boolean> get() = playerReadyData

    /**
     * These two are taken from the mark provider once at construction and passed through
     * unchanged, so observers see whatever the provider emits.
     */
    val primaryMarkState: LiveData<MarkResult> = markProvider.primaryMarkState()
    val secondaryMarkState: LiveData<MarkResult> = markProvider.secondaryMarkState()

    /**
     * Registered with playerHandler in init and removed in onCleared; of its callbacks only
     * onPlayerReady changes UI state.
     */
    private val playerListener = object : PlaybackListener {
        override fun onPlayerInit(teacherId: String, teacherVideoDuration: Int, teacherVideoStartTime: Long) {
            Logger.d(
                "StudentPlaybackViewModel",
                "onPlayerInit teacherVideoDuration:$teacherVideoDuration teacherVideoStartTime:$teacherVideoStartTime"
            )
        }

        override fun onSeek(isSuccess: Boolean, time: Long) {
            Logger.d("StudentPlaybackViewModel", "onSeek isSuccess:$isSuccess time:$time")
        }

        override fun onPlayerReady(ready: Boolean) {
            // LiveData.setValue must run on the main thread, so this relies on the handler calling
            // back there.
            playerReadyData.value = ready
        }

    }

    private val followVisibleData = MutableLiveData<Boolean>()
    val followVisible: MutableLiveData<Boolean> = followVisibleData

    /**
     * Only onShow and onHide act, toggling followVisibleData; the other callbacks leave state
     * untouched.
     */
    private val followListener = object : FollowListener {
        override fun onVisibilityChanged(isVisible: Boolean) {
        }

        override fun onLoading(loadingState: LoadingState) {
        }

        override fun onAudioWave(audioWave: DoubleArray) {
        }

        override fun onPrepare(prepareState: PrepareState) {
        }

        override fun onStart(startState: StartState) {
        }

        override fun onStop(stopState: StopState) {
        }

        override fun onFinish() {
        }

        override fun onShow(showState: ShowState) {
            FollowLogger.log("StudentPlaybackViewModel.onShow()")
            followVisibleData.value = true
        }

        override fun onHide() {
            FollowLogger.log("StudentPlaybackViewModel.onHide()")
            followVisibleData.value = false
        }
    }

    init {
        // The lag monitor is configured from business settings before start, so sampling begins
        // with those interval and threshold values.
        val metricsConfig = BusinessConfig.getSettings().lagMonitorSettings()
        lagMonitor.configure(
            metricsConfig.sampleInterval(),
            metricsConfig.lagThreshold(),
            metricsConfig.reportInterval()
        )
        lagMonitor.start()

        enterRoom()
        observePageChanges()

        playerHandler.addListener(playerListener)
        // Entry results arrive here as well as through enterRoom's own subscriber: success
        // publishes RoomInfo, failure publishes the exception to error.
        roomManager.addListener(object : RoomListener {
            override fun onRoomStatusChanged(status: RoomStatus) {
            }

            override fun onEnterRoom(result: Result<RoomInfo>) {
                if (result.isSuccess) {
                    // getOrThrow cannot throw in this branch because isSuccess was just checked.
                    roomInfoData.value = result.getOrThrow()
                } else {
                    errorData.value = result.exceptionOrNull()
                }
            }

            override fun onExitRoom(result: Result<Unit>) {
            }
        })

        followManager.addListener(followListener)

        // Holds the start timestamp until a preload callback overwrites it with elapsed time; a
        // start of 1000 and a callback at 1250 reports 250.
        var preloadDuration = System.currentTimeMillis()
        // The flag only picks how the query is scheduled: subscribeOn(io) here, RxHelper.async in
        // the else branch. Both branches share the same three callbacks for found, error and
        // empty.
        if (BusinessConfig.getSettings().roomSettings().enableAsyncPreload()) {
            RxHelper.subscribeBy(
                ClassroomExternalCallManager
                    .queryPreload(roomId)
                    .subscribeOn(
                        Schedulers.io()
                    ), getDisposables(), {
                    // A record was found: report code 0 with the duration, then hand its room,
                    // playback, video model, start time, duration and options to the player.
                    PlaybackManager.Logger.info("to preload : $it")
                    preloadDuration = System.currentTimeMillis() - preloadDuration
                    SdkMonitor.reportPreload(0, preloadDuration)
                    player.preload(
                        PlaybackParams(it.roomInfo(), it.playbackInfo(), it.videoModel(), it.startTime(), it.duration()),
                        it.playOptions()
                    )
                }, {
                    // The query failed: report code 2; the player is not preloaded.
                    PlaybackManager.Logger.info("preload error : $it")
                    preloadDuration = System.currentTimeMillis() - preloadDuration
                    SdkMonitor.reportPreload(2, preloadDuration)
                }, {
                    // The query completed with no value, meaning no stored record: report code 1.
                    PlaybackManager.Logger.info("preload complete: not find preload record in db")
                    preloadDuration = System.currentTimeMillis() - preloadDuration
                    SdkMonitor.reportPreload(1, preloadDuration)
                }
            )
        } else {
            RxHelper.subscribeBy(
                RxHelper.async(
                    ClassroomExternalCallManager
                        .queryPreload(roomId)
                ), getDisposables(), {
                    PlaybackManager.Logger.info("to preload : $it")
                    preloadDuration = System.currentTimeMillis() - preloadDuration
                    SdkMonitor.reportPreload(0, preloadDuration)
                    player.preload(
                        PlaybackParams(it.roomInfo(), it.playbackInfo(), it.videoModel(), it.startTime(), it.duration()),
                        it.playOptions()
                    )
                }, {
                    PlaybackManager.Logger.info("preload error : $it")
                    preloadDuration = System.currentTimeMillis() - preloadDuration
                    SdkMonitor.reportPreload(2, preloadDuration)
                }, {
                    PlaybackManager.Logger.info("preload complete: not find preload record in db")
                    preloadDuration = System.currentTimeMillis() - preloadDuration
                    SdkMonitor.reportPreload(1, preloadDuration)
                }
            )
        }
    }

    /**
     * Each call stamps a new start time and subscribes again; the subscription is added to
     * getDisposables so it is tied to this ViewModel.
     */
    fun enterRoom() {
        enterRoomStartTime = System.currentTimeMillis()
        val single = roomManager
            .enterRoom()
            .doOnSubscribe(Consumer {
                loadingData.value = true
            })
            .doFinally(Action {
                loadingData.value = false
            })

        RxHelper.subscribeBy(
            single,
            getDisposables(), {
                // Playback resumes before marks load; if a quiz is showing the player is left as
                // it is.
                resumePlayerUnlessQuiz()
                loadMarks()
            },
            {
                // Entry failures reach the UI through error, while loading has already been reset
                // by doFinally.
                errorData.value = it
            }
        )
        // Eye protection starts as soon as entry is requested, without waiting for the result.
        EyeProtectionHelper.start()
    }

    private fun loadMarks() {
        // The mark list is read synchronously and replaces the previous list as a whole.
        marksData.value = markProvider.markList()
    }

    /**
     * The roomId parameter shadows the constructor's roomId, so the shot is saved under the id the
     * caller passes.
     */
    fun saveViewShot(roomId: String, monitorTime: Long, viewShot: Bitmap) {
        markProvider.saveViewShot(roomId, monitorTime, viewShot)
    }

    /**
     * Teardown runs before super.onCleared. The exit call is subscribed with no callbacks, so its
     * outcome is not observed here.
     */
    override fun onCleared() {
        lagMonitor.stop()
        roomManager.exitRoom().subscribe()
        playerHandler.removeListener(playerListener)
        followManager.removeListener(followListener)
        player.release()
        EyeProtectionHelper.stop()
        super.onCleared()
    }

    //页面后台
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        // Called only while this object is registered as an observer of a Lifecycle.
        roomManager.onEnterBackground()
    }

    //页面前台
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        roomManager.onEnterForeground()
    }

    private fun observePageChanges() {
        RxHelper.subscribeBy(pageManager.observePageData(), getDisposables()) {
            // Comparing with the current value means two consecutive pages of the same type notify
            // observers once, not twice.
            if (it.page_type != pageTypeData.value) {
                pageTypeData.value = it.page_type
            }
        }
    }

    /**
     * Called only from the success path of enterRoom, so after a quiz closes nothing here resumes
     * playback.
     */
    private fun resumePlayerUnlessQuiz() {
        // Keep the player paused while a quiz is on screen
        if (!quizUIManager.isShowing()) {
            player.play()
        }
    }

    companion object

}
