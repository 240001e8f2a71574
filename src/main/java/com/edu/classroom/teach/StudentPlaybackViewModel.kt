/*
 * Drives a student's recorded-class playback screen: construction starts lag monitoring, enters
 * the room, follows page data, registers listeners on the player registry, room store and follow
 * controller, then looks up preloaded playback info and hands it to the synced player. Results
 * flow out through LiveData fields for room info, loading, errors, page type, marks, seek state
 * and follow visibility. As a lifecycle observer it forwards start and stop events to the room
 * store. onCleared removes the registrations made in init and releases the player, so the setup
 * and teardown steps must stay paired.
 */
package com.edu.classroom.teach

import android.graphics.Bitmap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.common.utility.Logger
import com.edu.classroom.base.ApiRxUtils
import com.edu.classroom.base.sdkmonitor.QualityMonitor
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.ui.eyeprotect.EyeProtectController
import com.edu.classroom.base.ui.viewmodel.DisposableViewModel
import com.edu.classroom.context.PlaybackWrapperRegistry
import com.edu.classroom.core.PreloadManager2
import com.edu.classroom.core.lag.LagMonitor
import com.edu.classroom.follow.control.FollowController
import com.edu.classroom.follow.control.FollowHandler
import com.edu.classroom.follow.control.FollowLogger
import com.edu.classroom.follow.control.state.ContentUpdate
import com.edu.classroom.follow.control.state.FollowCancelled
import com.edu.classroom.follow.control.state.FollowIdUpdate
import com.edu.classroom.follow.control.state.FollowProgress
import com.edu.classroom.follow.control.state.StopState
import com.edu.classroom.page.api.PageManager
import com.edu.classroom.playback.PlaybackEventAdapter
import com.edu.classroom.playback.logger.PlaybackLogger
import com.edu.classroom.playback.SyncVideoManager
import com.edu.classroom.playback.VideoInfo2
import com.edu.classroom.quiz.ui.callback.QuizPanelApi
import com.edu.classroom.room.RoomListener
import com.edu.classroom.room.RoomStore
import com.edu.classroom.room.module.CloseStatus
import com.edu.classroom.tools.api.provider.MarkProvider
import com.edu.classroom.tools.api.provider.MarkResult
import edu.drariza.common.RoomInfo
import edu.drariza.mark.MarkInfo
import edu.drariza.page.PageType
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * roomId keys the preload lookup in init, and startTime, when positive, replaces the value taken
 * from the preloaded record in the player call.
 */
class StudentPlaybackViewModel @Inject constructor(
    @Named("roomId") private val roomId: String,
    @Named("startTime") private val startTime: Long,
    private val roomManager: RoomStore,
    private val pageManager: PageManager,
    private val player: SyncVideoManager,
    private val playerHandler: PlaybackWrapperRegistry,
    private val markProvider: MarkProvider,
    private val followManager: FollowController,
    private val quizUIManager: QuizPanelApi,
    private val lagMonitor: LagMonitor
) : DisposableViewModel(),
    LifecycleObserver,
    CoroutineScope by MainScope() {

    companion object

    private var enterRoomTime = 0L

    private val _roomInfo = MutableLiveData<RoomInfo>()
    val roomInfo: LiveData<RoomInfo> = _roomInfo

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _error = MutableLiveData<Throwable>()
    val error: LiveData<Throwable> = _error

    private val _pageType = MutableLiveData<PageType>()
    val pageType: LiveData<PageType> = _pageType

    private val _marks = MutableLiveData<List<MarkInfo>>()
    val marks: LiveData<List<MarkInfo>> = _marks

    private val _seekResult = MutableLiveData<Boolean>()
    val seekResult: LiveData<Boolean> = _seekResult

    /**
     * The mark provider's add and delete result streams are exposed as they are; this view model
     * never writes to them.
     */
    val toolInfo: LiveData<MarkResult> = markProvider.addMarkResults

    val toolStatus: LiveData<MarkResult> = markProvider.deleteMarkResults

    /**
     * Only onPlayingChanged changes state here; the other two callbacks just log.
     */
    private val playerListener: PlaybackEventAdapter = object : PlaybackEventAdapter() {
        override fun onTeacherPlayback(
            teacherId: String,
            teacherVideoDuration: Int,
            teacherVideoStartTime: Long
        ) {
            Logger.d(
                "StudentPlaybackViewModel",
                "onPlayerInit teacherVideoDuration:$teacherVideoDuration teacherVideoStartTime:$teacherVideoStartTime"
            )
        }

        override fun onPlayingChangedAt(isSuccess: Boolean, time: Long) {
            Logger.d(
                "StudentPlaybackViewModel",
                "onSeek isSuccess:$isSuccess time:$time"
            )
        }

        override fun onPlayingChanged(isStart: Boolean) {
            // seekResult carries whether teacher playback started, not the outcome reported to
            // onPlayingChangedAt.
            _seekResult.value = isStart
        }
    }

    private val _followShow = MutableLiveData<Boolean>()

    /**
     * Set to true by followListener on a content update and to false on reset.
     */
    val followShow = _followShow

    /**
     * Of the follow callbacks, only onContentUpdate and reset act, toggling followShow; all the
     * others are empty.
     */
    private val followListener: FollowHandler = object : FollowHandler {
        override fun play() {
        }

        override fun setEnabled(enable: Boolean) {
        }

        public override fun setSamples(audioWave: DoubleArray) {
        }

        public override fun onIdUpdate(startState: FollowIdUpdate) {
        }

        public override fun onProgress(prepareState: FollowProgress) {
        }

        public override fun onContentUpdate(showState: ContentUpdate) {
            FollowLogger.d("StudentPlaybackViewModel.onShow()")
            _followShow.value = true
        }

        public override fun reset() {
            FollowLogger.d("StudentPlaybackViewModel.onHide()")
            _followShow.value = false
        }

        public override fun onStop(stopState: StopState) {
        }

        public override fun onCancelled(loadingState: FollowCancelled) {
        }
    }

    init {
        val settings = CoreSettingsManager.getSettings()
        val lagSettings = settings.lagMonitorSettings()
        // The !! requires the settings to supply lag monitor settings; a null throws during
        // construction, before the room is entered or any listener is registered.
        lagMonitor.configure(lagSettings!!.collectInterval, lagSettings.bandwidthDetect, lagSettings.frameDetect)
        lagMonitor.start()

        // enterRoom and changePage start their subscriptions before any of the listeners below are
        // registered.
        enterRoom()

        changePage()

        playerHandler.addWrapper(playerListener)

        roomManager.addRoomListener(object : RoomListener {
            public override fun onEvent(event: Any) {
                // Only Result events are handled: a Result holding Unit is skipped, a success is
                // cast to RoomInfo (any other payload throws ClassCastException) and a failure
                // posts its exception to error.
                val result = event as? Result<*> ?: return
                if (result.getOrNull() is Unit) return
                if (result.isSuccess) {
                    _roomInfo.value = result.getOrThrow() as RoomInfo
                } else {
                    _error.value = result.exceptionOrNull()
                }
            }

            public override fun onRoomClosed(status: CloseStatus) {
            }

            public override fun onMessage(message: Any) {
            }
        })
        followManager.addHandler(followListener)
        // Holds the start time first, then the measured preload duration.
        var preloadDuration = System.currentTimeMillis()
        // Both branches use the same three callbacks; this one subscribes on Schedulers.io
        // directly, the other goes through ApiRxUtils.subscribeOnIo.
        if (CoreSettingsManager.getSettings().roomSettings()?.playerPreloadOptimize == true) {
            val maybe = PreloadManager2.loadPlaybackInfo(roomId)
                .subscribeOn(Schedulers.io())
            ApiRxUtils.subscribe(
                maybe,
                disposables,
                { preloadVideo ->
                    PlaybackLogger.i(
                        "to preload : $preloadVideo"
                    )
                    // The stored start stamp becomes elapsed time, e.g. a start at 1000 ms and a
                    // callback at 1350 ms give 350, reported with code 0 because a record was
                    // found.
                    preloadDuration = System.currentTimeMillis() - preloadDuration
                    QualityMonitor.reportVideoPreload(0, preloadDuration)
                    // The teacher video is built from the preloaded record, and its second
                    // argument passes through pickDuration so an injected start time can override
                    // it.
                    player.play(
                        VideoInfo2(
                            preloadVideo.teacherId,
                            preloadVideo.teacherVid,
                            preloadVideo.startTime,
                            preloadVideo.duration.toLong(),
                            preloadVideo.playAuthToken
                        ),
                        pickDuration(
                            (preloadVideo.localState)
                        )
                    )
                },
                {
                    PlaybackLogger.i(
                        "preload error : $it"
                    )
                    preloadDuration = System.currentTimeMillis() - preloadDuration
                    // Same measurement, reported with code 2 when the lookup fails.
                    QualityMonitor.reportVideoPreload(2, preloadDuration)
                },
                {
                    PlaybackLogger.i(
                        "preload complete: not find preload record in db"
                    )
                    preloadDuration = System.currentTimeMillis() - preloadDuration
                    // Code 1 marks a lookup that completed without a record, in which case nothing
                    // is played.
                    QualityMonitor.reportVideoPreload(1, preloadDuration)
                }
            )
        } else {
            ApiRxUtils.subscribe(
                ApiRxUtils.subscribeOnIo(PreloadManager2.loadPlaybackInfo(roomId)),
                disposables,
                {
                    PlaybackLogger.i(
                        "to preload : $it"
                    )
                    preloadDuration = System.currentTimeMillis() - preloadDuration
                    QualityMonitor.reportVideoPreload(0, preloadDuration)
                    // Identical to the play call in the other branch.
                    player.play(
                        VideoInfo2(
                            it.teacherId,
                            it.teacherVid,
                            it.startTime,
                            it.duration.toLong(),
                            it.playAuthToken
                        ),
                        pickDuration(
                            (it.localState)
                        )
                    )
                },
                {
                    PlaybackLogger.i(
                        "preload error : $it"
                    )
                    preloadDuration = System.currentTimeMillis() - preloadDuration
                    QualityMonitor.reportVideoPreload(2, preloadDuration)
                },
                {
                    PlaybackLogger.i(
                        "preload complete: not find preload record in db"
                    )
                    preloadDuration = System.currentTimeMillis() - preloadDuration
                    QualityMonitor.reportVideoPreload(1, preloadDuration)
                }
            )
        }
    }

    // A positive injected start time takes precedence over the preloaded value.
    private fun pickDuration(duration: Int): Int {
        // For example, startTime 0 with a localState of 42000 returns 42000, while startTime 5000
        // returns 5000 whatever the record holds.
        return if (startTime > 0) {
            startTime.toInt()
        } else {
            duration
        }
    }

    fun enterRoom() {
        enterRoomTime = System.currentTimeMillis()
        // loading turns true when the entry request is subscribed and back to false in doFinally,
        // which runs after completion, error or disposal.
        val completable = roomManager.enterRoom()
            .doOnSubscribe(Consumer { t: Disposable ->
                _loading.value = true
            })
            .doFinally(Action {
                _loading.value = false
            })
        ApiRxUtils.subscribe(
            completable,
            disposables,
            {
                // Player handling and mark loading wait for a successful entry; a failure only
                // posts to error.
                startPlayerUnlessQuiz()
                loadMarks()
            },
            {
                _error.value = it
            }
        )
        // This runs right away rather than after entry succeeds, and onCleared pairs it with
        // disableOverride.
        EyeProtectController.enableOverride()
    }

    private fun loadMarks() {
        // Takes one snapshot of the provider's list and publishes it; in the shown code it is
        // called only after a successful room entry.
        _marks.value = markProvider.getMarkList()
    }

    fun saveViewShot(roomId: String, offset: Long, viewShot: Bitmap) {
        // The roomId parameter shadows the injected one, so the caller's value is passed to the
        // mark provider along with the offset and bitmap.
        markProvider.addMark(roomId, offset, viewShot)
    }

    override fun onCleared() {
        lagMonitor.stop()
        // The exit request is started here without its Disposable being kept.
        roomManager.exitRoom().subscribe()
        // Removes the same listener instances that init registered on the registry and follow
        // controller.
        playerHandler.removeWrapper(playerListener)
        followManager.removeHandler(followListener)
        player.release()
        EyeProtectController.disableOverride()
        super.onCleared()
    }

    /**
     * These run only while this object is added as an observer to a lifecycle; ON_STOP maps to
     * background and ON_START to foreground on the room store.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        roomManager.onEnterBackground()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        roomManager.onEnterForeground()
    }

    private fun changePage() {
        ApiRxUtils.subscribe(pageManager.observePageData(), disposables) {
            // Publishes only when the new page type is not the same reference as the current one,
            // so repeated page data with an unchanged type does not notify observers again.
            if (it.page_type !== _pageType.value) {
                _pageType.value = it.page_type
            }
        }
    }

    private fun startPlayerUnlessQuiz() {
        // The player is stopped when the quiz panel reports itself disabled; when it is enabled,
        // the player is left as it is.
        if (!this.quizUIManager.isEnabled()) {
            player.stop()
        }
    }
}
