/*
 * Drives a student's playback session for a half-mini-group room. It enters the room, loads
 * playback info from the preload cache and hands it to the synchronized player. Room info,
 * loading, errors, page type, marks and playing state reach the UI as LiveData. Construction
 * starts the lag monitor, enters the room, subscribes to page data and registers listeners with
 * the playback registry and the room store. Rx subscriptions share the disposables bag from
 * DisposableViewModel, and onCleared undoes the setup.
 */
package com.edu.classroom.teach.half.group

import android.graphics.Bitmap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.common.utility.Logger
import com.edu.classroom.StageStateController
import com.edu.classroom.base.rx.RxUtils
import com.edu.classroom.base.sdkmonitor.QualityMonitor
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.ui.eyeprotect.EyeProtectController
import com.edu.classroom.base.ui.viewmodel.DisposableViewModel
import com.edu.classroom.context.PlaybackWrapperRegistry
import com.edu.classroom.core.PreloadManager2
import com.edu.classroom.core.lag.LagMonitor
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
import edu.drariza.common.TeacherState
import edu.drariza.mark.MarkInfo
import edu.drariza.page.PageType
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * Each private MutableLiveData is paired with a read-only LiveData view, so only this class sets
 * values; the mark and teacher streams are passed straight through from their providers.
 */
class StudentHalfMiniGroupPlaybackViewModel @Inject constructor(@Named("roomId") private val roomId: String, @Named("fixedDuration") private val fixedDuration: Long, private val roomManager: RoomStore, private val pageManager: PageManager, private val player: SyncVideoManager, private val playerHandler: PlaybackWrapperRegistry, private val markProvider: MarkProvider, private val quizUIManager: QuizPanelApi, private val teacherFsmManager: StageStateController, private val lagMonitor: LagMonitor) : DisposableViewModel(), LifecycleObserver, CoroutineScope by MainScope() {
    /**
     * Wall-clock time of the latest enterRoom call; each call overwrites it.
     */
    private var enterRoomTimeMillis: Long = 0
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
    private val _playing = MutableLiveData<Boolean>()
    val playing: LiveData<Boolean> = _playing
    val markUiState: LiveData<MarkResult> = markProvider.addMarkResults
    val markUiEvent: LiveData<MarkResult> = markProvider.deleteMarkResults
    val teacherConnected: LiveData<Boolean> = teacherFsmManager.speakingStatus
    val teacherState: LiveData<TeacherState> = teacherFsmManager.teacherState
    /**
     * Registered with playerHandler in init and removed in onCleared. Only the playing flag
     * reaches the UI; the other two callbacks just log.
     */
    private val playerListener = object : PlaybackEventAdapter() {
        override fun onTeacherPlayback(teacherId: String, teacherVideoDuration: Int, teacherVideoStartTime: Long) {
            Logger.d("StudentPlaybackViewModel", "onPlayerInit teacherVideoDuration:$teacherVideoDuration teacherVideoStartTime:$teacherVideoStartTime")
        }

        override fun onPlayingChangedAt(isSuccess: Boolean, time: Long) {
            Logger.d("StudentPlaybackViewModel", "onSeek isSuccess:$isSuccess time:$time")
        }

        override fun onPlayingChanged(playing: Boolean) {
            _playing.value = playing
        }
    }

    init {
        val lagSettings = CoreSettingsManager.getSettings().lagMonitorSettings()
        lagMonitor.apply {
            configure(lagSettings!!.collectInterval, lagSettings.bandwidthDetect, lagSettings.frameDetect)
            start()
        }
        // Runs during construction, so room entry and the preload request begin as soon as the
        // view model exists; calling enterRoom again starts both subscriptions anew.
        enterRoom()
        observePageType()
        playerHandler.addWrapper(playerListener)
        roomManager.addRoomListener(object : RoomListener {
            override fun onEvent(event: Any) {
                // Room events are expected as Kotlin Result values and anything else is ignored. A
                // successful Result holding Unit carries no room info, so it is dropped before the
                // RoomInfo cast.
                val result = event as? Result<*> ?: return
                if (result.getOrNull() is Unit) return
                if (result.isSuccess) {
                    _roomInfo.value = result.getOrThrow() as RoomInfo
                } else {
                    _error.value = result.exceptionOrNull()
                }
            }

            override fun onRoomClosed(status: CloseStatus) {
            }

            override fun onMessage(message: Any) {}
        })
    }

    fun enterRoom() {
        EyeProtectController.enableOverride()
        enterRoomTimeMillis = System.currentTimeMillis()
        // doOnSubscribe and doFinally bracket the entry, so loading is true while it runs and
        // false after success, error or disposal.
        val completable = roomManager.enterRoom()
            .doOnSubscribe(Consumer<Disposable> { _loading.value = true })
            .doFinally(Action { _loading.value = false })
        // The player check and mark loading run only after the room is entered; an entry failure
        // is published to error instead.
        RxUtils.subscribe(completable, disposables, {
            startPlayer()
            loadMarks()
        }, {
            _error.value = it
        })
        // Holds the start time until one of the preload callbacks turns it into the elapsed time
        var preloadDuration = System.currentTimeMillis()
        // Subscribed right after room entry without waiting for it. The three outcomes (record
        // found, error, completion with no record) each report the elapsed time to QualityMonitor
        // under their own status code.
        RxUtils.subscribe(RxUtils.applySchedulers(PreloadManager2.loadPlaybackInfo(roomId)), disposables, {
            PlaybackLogger.i("to preload : $it")
            preloadDuration = System.currentTimeMillis() - preloadDuration
            QualityMonitor.reportVideoPreload(0, preloadDuration)
            // Only the found-record path starts playback, using the cached teacher video info and
            // the duration chosen by resolveDuration.
            player.play(VideoInfo2(it.teacherId, it.teacherVid, it.startTime, it.duration.toLong(), it.playAuthToken), resolveDuration(it.localState))
        }, {
            PlaybackLogger.i("preload error : $it")
            preloadDuration = System.currentTimeMillis() - preloadDuration
            QualityMonitor.reportVideoPreload(2, preloadDuration)
        }, {
            PlaybackLogger.i("preload complete: not find preload record in db")
            preloadDuration = System.currentTimeMillis() - preloadDuration
            QualityMonitor.reportVideoPreload(1, preloadDuration)
        })
    }

    /**
     * A positive injected fixedDuration wins over the cached local state. With fixedDuration 0 and
     * localState 1200 the result is 1200; with fixedDuration 5000 it is 5000.
     */
    private fun resolveDuration(defaultDuration: Int): Int {
        val duration = fixedDuration
        return if (duration > 0) duration.toInt() else defaultDuration
    }

    private fun loadMarks() {
        // Publishes the provider's current mark list once per successful room entry.
        _marks.value = markProvider.getMarkList()
    }

    /**
     * Passes the screenshot to the mark provider with the given room id and time, which may differ
     * from the injected roomId.
     */
    fun uploadViewShot(roomId: String, time: Long, viewShot: Bitmap) {
        markProvider.addMark(roomId, time, viewShot)
    }

    /**
     * Teardown reverses init and enterRoom. exitRoom is subscribed without callbacks, so its
     * result and any error are not observed here.
     */
    public override fun onCleared() {
        lagMonitor.stop()
        roomManager.exitRoom().subscribe()
        playerHandler.removeWrapper(playerListener)
        player.release()
        EyeProtectController.disableOverride()
        super.onCleared()
    }

    /**
     * Called only if this instance has been added as an observer to a lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        roomManager.onEnterBackground()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        roomManager.onEnterForeground()
    }

    private fun observePageType() {
        RxUtils.subscribe(pageManager.pageDataObservable(), disposables) {
            // Sets the value only when the page type changes, so repeated page data with the same
            // type does not notify observers again.
            if (it.page_type != _pageType.value) {
                _pageType.value = it.page_type
            }
        }
    }

    private fun startPlayer() {
        if (!quizUIManager.isEnabled()) {
            player.stop()
        }
    }

    fun play() {
        player.stop()
    }

    fun pause() {
        player.pause()
    }

    companion object
}
