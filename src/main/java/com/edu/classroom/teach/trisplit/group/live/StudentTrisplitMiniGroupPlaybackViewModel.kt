/*
 * Drives a student's replay of a mini-group classroom session. On construction it configures and
 * starts lag monitoring, enters the room and watches the shared page type. It also registers
 * player, room and follow handlers, then loads a preloaded playback record and hands it to the
 * player. Results reach the UI through LiveData: room info and errors from room events and the
 * enter call, loading around that call, playing state, follow visibility and marks. onCleared
 * removes the registrations, exits the room and releases the player, and the ON_START/ON_STOP
 * handlers act only once this object observes a lifecycle.
 */
package com.edu.classroom.teach.trisplit.group.live

import android.graphics.Bitmap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.common.utility.Logger
import com.edu.classroom.base.ApiRxUtils
import com.edu.classroom.base.log.LogHolder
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
import com.edu.classroom.playback.SyncVideoManager
import com.edu.classroom.playback.VideoInfo2
import com.edu.classroom.playback.logger.PlaybackLogger
import com.edu.classroom.quiz.ui.callback.QuizPanelApi
import com.edu.classroom.room.RoomListener
import com.edu.classroom.room.RoomStore
import com.edu.classroom.room.module.CloseStatus
import com.edu.classroom.tools.api.provider.MarkProvider
import com.edu.classroom.tools.api.provider.MarkResult
import edu.drariza.common.RoomInfo
import edu.drariza.mark.MarkInfo
import edu.drariza.page.PageType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import javax.inject.Inject
import javax.inject.Named

class StudentTrisplitMiniGroupPlaybackViewModel @Inject constructor(@Named private val roomId: String,
                                                                  @Named private val startPosition: Long,
                                                                  private val roomManager: RoomStore,
                                                                  private val pageManager: PageManager,
                                                                  private val player: SyncVideoManager,
                                                                  private val playerHandler: PlaybackWrapperRegistry,
                                                                  private val markProvider: MarkProvider,
                                                                  private val followManager: FollowController,
                                                                  private val quizUIManager: QuizPanelApi,
                                                                  private val lagMonitor: LagMonitor) : DisposableViewModel(), LifecycleObserver {
    companion object {
        private const val TAG = "StudentTrisplitMiniGroupPlaybackViewModel"
    }

    /**
     * Written on each enterRoom call and not read by any method of this class.
     */
    private var enterRoomTime = 0L

    // A positive configured start position overrides the one from the preload record
    private fun resolveValue(i : Int): Int {
        // For example, a startPosition of 5000 yields 5000 whatever the record holds, while 0 or a
        // negative value passes the record's localState through; the Long is narrowed with toInt.
        return if (startPosition > 0) startPosition.toInt() else i

    }
    private val roomInfo = MutableLiveData<RoomInfo>()
    val roomInfoLiveData: LiveData<RoomInfo> = roomInfo

    private val loading = MutableLiveData<Boolean>()
    val loadingLiveData: LiveData<Boolean> = loading

    private val error = MutableLiveData<Throwable>()
    val errorLiveData: LiveData<Throwable> = error

    private val pageType = MutableLiveData<PageType>()
    val pageTypeLiveData: LiveData<PageType> = pageType

    private val marks = MutableLiveData<List<MarkInfo>>()
    val marksLiveData: LiveData<List<MarkInfo>> = marks


    private val playing = MutableLiveData<Boolean>()
    val playingLiveData: LiveData<Boolean> = playing

    /**
     * Re-exposes the mark provider's add results as they are.
     */
    val toolsState: LiveData<MarkResult> =  markProvider.addMarkResults

    /**
     * Carries the provider's delete results, kept apart from toolsState above.
     */
    val toolsStateLiveData: LiveData<MarkResult> = markProvider.deleteMarkResults

    /**
     * Of the three callbacks only onPlayingChanged changes state; the other two just log.
     */
    private val playerListener: PlaybackEventAdapter = object : PlaybackEventAdapter() {
        override fun onTeacherPlayback(teacherId: String, teacherVideoDuration: Int, teacherVideoStartTime: Long) {
            Logger.d(TAG, "onPlayerInit teacherVideoDuration:$teacherVideoDuration teacherVideoStartTime:$teacherVideoStartTime")
        }

        override fun onPlayingChangedAt(result: Boolean, time: Long) {
            Logger.d(TAG, "onSeek isSuccess:$result time:$time")
        }

        override fun onPlayingChanged(playing: Boolean) {
            // Qualified with the outer class because the parameter named playing shadows the
            // field.
            this@StudentTrisplitMiniGroupPlaybackViewModel.playing.value = playing
        }
    }

    private val followVisible = MutableLiveData<Boolean>()
    /**
     * Typed as the MutableLiveData itself, so it is the very object the follow handler writes.
     */
    val followVisibleLiveData = followVisible

    /**
     * Only onContentUpdate and reset act, setting followVisible to true and false; the other
     * callbacks do nothing and setSpeed keeps the interface default.
     */
    private val followListener: FollowHandler = object : FollowHandler {
        override fun onProgress(prepareState: FollowProgress) {
        }

        override fun onContentUpdate(showState: ContentUpdate) {
            FollowLogger.d("$TAG.onShow()")
            followVisible.value = true
        }

        override fun onIdUpdate(startState: FollowIdUpdate) {
        }

        override fun onCancelled(loadingState: FollowCancelled) {
        }

        override fun onStop(stopState: StopState) {
        }

        override fun setSamples(audioWave: DoubleArray) {
        }

        override fun reset() {
            FollowLogger.d("$TAG.onHide()")
            followVisible.value = false
        }

        override fun play() {
        }

        override fun setEnabled(active: Boolean) {
        }

        override fun setSpeed(f: Double) {
            super.setSpeed(f)
        }

    }

    init {
        val lagMonitorSettings = CoreSettingsManager.getSettings().lagMonitorSettings()
        // The !! makes construction fail with a NullPointerException when no lag monitor settings
        // exist; the monitor is configured before it is started.
        lagMonitor.configure(lagMonitorSettings!!.collectInterval, lagMonitorSettings.bandwidthDetect, lagMonitorSettings.frameDetect)
        lagMonitor.start()
        // enterRoom is asynchronous, so loading, error and marks change later, not during init.
        enterRoom()
        observePageChange()
        // Each add here and below is matched by a remove in onCleared; a new registration needs
        // its removal there too.
        playerHandler.addWrapper(playerListener)
        roomManager.addRoomListener(object : RoomListener {
            override fun onMessage(message: Any) {
            }

            override fun onEvent(event: Any) {
                // Events that are not a Result are ignored.
                val result = event as? Result<*> ?: return
                // A success whose payload is Unit carries no room info and is skipped, so roomInfo
                // keeps its last value.
                if (result.getOrNull() is Unit) return
                if (result.isSuccess) {
                    // Any other successful payload is cast as RoomInfo; a null payload sets
                    // roomInfo to null.
                    roomInfo.value = result.getOrNull() as RoomInfo?
                } else {
                    // Failures share the error LiveData with enterRoom failures and are also
                    // logged.
                    error.value = result.exceptionOrNull()
                    LogHolder.error("enter_room_fail", result.exceptionOrNull())
                }
            }

            override fun onRoomClosed(status: CloseStatus) {
            }

        })
        followManager.addHandler(followListener)

        // Holds the start timestamp until a callback fires, then is overwritten with the elapsed
        // milliseconds.
        var loadRecordFromDbDuration = System.currentTimeMillis()
        // Three outcomes follow: a record, an error, or completion with no record, each reported
        // with its own code.
        val loadRecord = ApiRxUtils.applySchedulers(PreloadManager2.loadPlaybackInfo(roomId))
        ApiRxUtils.subscribe(loadRecord,
                disposables,
                { record ->
                    PlaybackLogger.info("to preload : $record")
                    val costTime = System.currentTimeMillis() - loadRecordFromDbDuration
                    // Example: a start at 1000 and a record at 1250 give a costTime of 250, which
                    // is reported below.
                    loadRecordFromDbDuration = costTime
                    QualityMonitor.reportVideoPreload(0, costTime)
                    // The record supplies the teacher id, video id, start time, duration as Long
                    // and auth token; the start offset comes from resolveValue.
                    player.play(VideoInfo2(record.teacherId, record.teacherVid, record.startTime, record.duration.toLong(), record.playAuthToken), resolveValue(record.localState))
                }, { error ->
            PlaybackLogger.info("preload error : $error")
            loadRecordFromDbDuration = System.currentTimeMillis() - loadRecordFromDbDuration
            QualityMonitor.reportVideoPreload(2, loadRecordFromDbDuration)
        }, {
            // Reached when the source completes without emitting, so the player gets no play call
            // from here.
            PlaybackLogger.info("preload complete: not find preload record in db")
            loadRecordFromDbDuration = System.currentTimeMillis() - loadRecordFromDbDuration
            QualityMonitor.reportVideoPreload(1, loadRecordFromDbDuration)
        })
    }

    // 入房
    fun enterRoom() {
        enterRoomTime = System.currentTimeMillis()
        // loading is true from subscription until the call ends either way, because doFinally runs
        // on success and on error.
        ApiRxUtils.subscribe(roomManager.enterRoom()
                .doOnSubscribe(Consumer<Disposable> { loading.value = true })
                .doFinally(Action { loading.value = false })
                .observeOn(AndroidSchedulers.mainThread()),
                disposables, {
            // Auto play and the mark refresh happen only after a successful entry.
            autoPlayIfNeeded()
            refreshMarks()
        }, {
            error.value = it
        })
        // Paired with disableOverride in onCleared.
        EyeProtectController.enableOverride()
    }

    private fun refreshMarks() {
        // Replaces the whole list with the provider's current one; in this class it runs only
        // after a successful room entry.
        marks.value = markProvider.getMarkList()
    }

    fun saveViewShot(roomId: String, offset: Long, viewShot: Bitmap) {
        // marks is not refreshed here, so marksLiveData does not change after this call.
        markProvider.addMark(roomId, offset, viewShot)
    }

    // The player's stop() is its starting call (as StudentHalfPlaybackViewModel.startPlayback).
    fun startPlayback() {
        player.stop()
    }

    fun pausePlayback() {
        player.pause()
    }

    override fun onCleared() {
        lagMonitor.stop()
        // The exit request is subscribed directly, not added to disposables, and its result and
        // errors are not observed.
        roomManager.exitRoom()
                .subscribe()
        playerHandler.removeWrapper(playerListener)
        followManager.removeHandler(followListener)
        // Released after its wrapper and the follow handler are removed.
        player.release()
        EyeProtectController.disableOverride()
        // Parent cleanup runs last, after all teardown above.
        super.onCleared()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        // Fires on ON_STOP, once this object is added as an observer to a lifecycle.
        roomManager.onEnterBackground()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        // Fires on ON_START, the counterpart of onBackground.
        roomManager.onEnterForeground()
    }

    // 老师分享的页面改变了
    private fun observePageChange() {
        ApiRxUtils.subscribe(pageManager.observePageData(),
                disposables, {
            // Sets the value only when the page type changes, so observers are not notified again
            // for repeated data on the same type.
            if (it.page_type != pageType.value) {
                pageType.value = it.page_type
            }
        })
    }

    private fun autoPlayIfNeeded() {
        // The player call runs only when the quiz panel reports it is not enabled; otherwise
        // entering the room makes no player call.
        if (!quizUIManager.isEnabled()) {
            player.stop()
        }
    }

    /**
     * Makes the same player call as startPlayback.
     */
    fun play() {
        player.stop()
    }

    /**
     * Makes the same player call as pausePlayback.
     */
    fun pause() {
        player.pause()
    }
}
