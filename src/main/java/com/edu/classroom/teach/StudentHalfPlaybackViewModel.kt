/*
 * Backs a student's half-screen playback room. On creation it configures and starts lag
 * monitoring, enters the room, subscribes to page data, and registers listeners on the player
 * registry and the room store. Room entry drives the loading flag and then loads marks, while a
 * separate preload lookup, if it yields a record, starts the synced video with a resolved duration
 * and reports how long the lookup took. The UI reads state through LiveData fed by room events,
 * page data, player callbacks and the mark and teacher providers. onCleared tears the setup down,
 * and two lifecycle callbacks relay background and foreground changes to the room store.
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
import com.edu.classroom.base.preload.PreloadPlayback
import com.edu.classroom.base.sdkmonitor.QualityMonitor
import com.edu.classroom.base.settings.CoreSettingsManager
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
import com.edu.classroom.StageStateController
import com.edu.classroom.tools.api.provider.MarkProvider
import com.edu.classroom.tools.api.provider.MarkResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.common.RoomInfo
import edu.drariza.common.TeacherState
import edu.drariza.mark.MarkInfo
import edu.drariza.page.PageData
import edu.drariza.page.PageType
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import javax.inject.Inject
import javax.inject.Named
import kotlin.coroutines.CoroutineContext
import kotlin.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * roomId and duration come from named injections; a duration above zero overrides the preload
 * record's duration in resolveDuration.
 */
class StudentHalfPlaybackViewModel @Inject constructor(
    @Named private val roomId: String,
    @Named private val duration: Long,
    private val roomManager: RoomStore,
    private val pageManager: PageManager,
    private val player: SyncVideoManager,
    private val playerHandler: PlaybackWrapperRegistry,
    private val markProvider: MarkProvider,
    private val quizUIManager: QuizPanelApi,
    private val teacherFsmManager: StageStateController,
    private val lagMonitor: LagMonitor
) : DisposableViewModel(), LifecycleObserver, CoroutineScope {
    companion object {
        /**
         * Passed to every PatchProxy.proxy call in this class; each guarded method returns early
         * when the proxy reports isSupported, so a non-null redirect can take over that method's
         * body.
         */
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override val coroutineContext: CoroutineContext
        get() {
            // When the proxy handles the getter, its result is cast to CoroutineContext; otherwise
            // coroutines launched on this view model run in the MainScope context.
            val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 41084)
            return if (result.isSupported) {
                result.result as CoroutineContext
            } else scope.coroutineContext
        }

    private val tag = "StudentPlaybackViewModel"

    /**
     * Property initializers run in declaration order before init, so scope already exists whenever
     * coroutineContext is read after construction.
     */
    private val scope = MainScope()

    private val roomInfoData = MutableLiveData<RoomInfo>()
    val roomInfo: LiveData<RoomInfo>
        get() = roomInfoData

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean>
        get() = _loading

    private val errorData = MutableLiveData<Throwable>()
    val error: LiveData<Throwable>
        get() = errorData

    private val pageTypeData = MutableLiveData<PageType>()
    val pageType: LiveData<PageType>
        get() = pageTypeData

    private val marksData = MutableLiveData<List<MarkInfo>>()
    val marks: LiveData<List<MarkInfo>>
        get() = marksData

    private val controlVisibleData = MutableLiveData<Boolean>()
    val controlVisible: LiveData<Boolean>
        get() = controlVisibleData

    /**
     * These four are the providers' own LiveData objects, so their values are set outside this
     * class.
     */
    val toolInfo: LiveData<MarkResult> = markProvider.addMarkResults
    val toolInfoSecond: LiveData<MarkResult> = markProvider.deleteMarkResults
    val teacherReady: LiveData<Boolean> = teacherFsmManager.speakingStatus
    val teacherState: LiveData<TeacherState> = teacherFsmManager.teacherState

    private var enterTime: Long = 0L

    private val playerListener = object : PlaybackEventAdapter() {
        override fun onPlayingChanged(isPlaying: Boolean) {
            if (PatchProxy.proxy(arrayOf<Any?>(isPlaying), this, patchRedirect, false, 41100).isSupported) {
                return
            }
            // Control visibility mirrors the playing flag reported by the player.
            controlVisibleData.value = isPlaying
        }

        override fun onTeacherPlayback(teacherId: String, teacherVideoDuration: Int, teacherVideoStartTime: Long) {
            if (PatchProxy.proxy(arrayOf<Any?>(teacherId, teacherVideoDuration, teacherVideoStartTime), this, patchRedirect, false, 41098).isSupported) {
                return
            }
            Logger.d(tag, "onPlayerInit teacherVideoDuration:$teacherVideoDuration teacherVideoStartTime:$teacherVideoStartTime")
        }

        override fun onPlayingChangedAt(isSuccess: Boolean, time: Long) {
            if (PatchProxy.proxy(arrayOf<Any?>(isSuccess, time), this, patchRedirect, false, 41099).isSupported) {
                return
            }
            Logger.d(tag, "onSeek isSuccess:$isSuccess time:$time")
        }
    }

    private var roomListener = object : RoomListener {
        override fun onEvent(event: Any) {
            if (PatchProxy.proxy(arrayOf<Any?>(event), this, patchRedirect, false, 41088).isSupported) {
                return
            }
            // Events that are not a Result are dropped, and a Result holding Unit is dropped too,
            // so only real payloads and failures reach the LiveData.
            val result = event as? Result<*> ?: return
            if (result.getOrNull() is Unit) return
            if (result.isSuccess) {
                // A successful non-Unit value is cast to RoomInfo, so any other payload type
                // throws ClassCastException here.
                roomInfoData.value = result.getOrThrow() as RoomInfo
            } else {
                // A failed Result posts its exception to errorData.
                errorData.value = result.exceptionOrNull()
            }
        }

        override fun onMessage(message: Any) {
        }

        override fun onRoomClosed(status: CloseStatus) {
            if (PatchProxy.proxy(arrayOf<Any?>(status), this, patchRedirect, false, 41089).isSupported) {
                return
            }
        }
    }

    /**
     * Both listener objects are already built when this runs. The !! on the lag settings throws if
     * they are null, which aborts construction before the room is entered.
     */
    init {
        val lagSettings = CoreSettingsManager.settings.lagMonitorSettings()
        lagMonitor.configure(lagSettings!!.collectInterval, lagSettings.bandwidthDetect, lagSettings.frameDetect)
        // configure is called before start, so monitoring begins with the interval and detection
        // flags from settings.
        lagMonitor.start()

        enterRoom()
        observePageChange()

        playerHandler.addWrapper(playerListener)
        roomManager.addRoomListener(roomListener)
    }

    /**
     * Starts two subscriptions, both added to disposables: room entry and the preload lookup. Both
     * run asynchronously, so the preload may start playback before or after entry completes.
     */
    fun enterRoom() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 41074).isSupported) {
            return
        }
        enterTime = System.currentTimeMillis()
        // _loading turns true on subscribe and false in doFinally, which runs after success, error
        // or disposal, so the flag clears on every path.
        ApiRxUtils.subscribe(roomManager.enterRoom()
                .doOnSubscribe(Consumer<Disposable> { _loading.value = (true) })
                .doFinally(Action { _loading.value = (false) }), disposables, {
                    playIfNeeded()
                    loadMarks()
                }, {
            // An entry failure goes to errorData, and marks are not loaded.
            errorData.value = (it)
        })
        // Holds the start time until a preload callback turns it into the elapsed time
        var preloadDuration = System.currentTimeMillis()
        ApiRxUtils.subscribe(ApiRxUtils.subscribeOnIo(PreloadManager2.loadPlaybackInfo(roomId)), disposables, { preloadPlayback: PreloadPlayback ->
            PlaybackLogger.i("to preload : $preloadPlayback")
            // The start time is replaced by the elapsed time, for example started at 1000 ms and
            // answered at 1250 ms gives 250, reported with code 0.
            preloadDuration = System.currentTimeMillis() - preloadDuration
            QualityMonitor.reportVideoPreload(0, preloadDuration)
            // Playback starts straight from the preload record, with the duration picked by
            // resolveDuration.
            player.play(VideoInfo2(
                    preloadPlayback.teacherId,
                    preloadPlayback.teacherVid,
                    preloadPlayback.startTime,
                    preloadPlayback.duration.toLong(),
                    preloadPlayback.playAuthToken
            ), resolveDuration(preloadPlayback.localState))
        }, { error ->
            PlaybackLogger.i("preload error : $error")
            // The error path reports the elapsed time with code 2.
            preloadDuration = System.currentTimeMillis() - preloadDuration
            QualityMonitor.reportVideoPreload(2, preloadDuration)
        }, {
            PlaybackLogger.i("preload complete: not find preload record in db")
            // The third callback, logged as finding no preload record, reports the elapsed time
            // with code 1 and starts no playback.
            preloadDuration = System.currentTimeMillis() - preloadDuration
            QualityMonitor.reportVideoPreload(1, preloadDuration)
        })
    }

    // A positive injected duration takes precedence over the one from the preload record
    private fun resolveDuration(serverDuration: Int): Int {
        // For example, an injected duration of 5000 returns 5000, while an injected duration of 0
        // or below with serverDuration 300 returns 300.
        return if (duration > 0) duration.toInt() else serverDuration
    }


    private fun loadMarks() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 41075).isSupported) {
            return
        }
        // Reads the list once, after room entry succeeds; marks added later through cacheViewShot
        // do not refresh marksData here.
        marksData.value = markProvider.getMarkList()
    }

    fun cacheViewShot(roomId: String, time: Long, viewShot: Bitmap) {
        if (PatchProxy.proxy(arrayOf<Any?>(roomId, time, viewShot), this, patchRedirect, false, 41076).isSupported) {
            return
        }
        // Forwards the caller's roomId, not the injected one, together with the playback time and
        // the bitmap.
        markProvider.addMark(roomId, time, viewShot)
    }

    override fun onCleared() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 41077).isSupported) {
            return
        }
        // Stops lag monitoring, fires room exit without waiting for its result, detaches the
        // player listener before releasing the player, and calls the base cleanup last.
        lagMonitor.stop()
        roomManager.exitRoom().subscribe()
        playerHandler.removeWrapper(playerListener)
        player.release()
        super.onCleared()
    }

    /**
     * Runs only when this object is added as an observer to a lifecycle; ON_STOP maps to
     * background and ON_START to foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 41078).isSupported) {
            return
        }
        roomManager.onEnterBackground()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 41079).isSupported) {
            return
        }
        roomManager.onEnterForeground()
    }

    private fun observePageChange() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 41080).isSupported) {
            return
        }
        ApiRxUtils.subscribe(pageManager.observePageData(), disposables) { pageData: PageData ->
            if (pageData.page_type != pageTypeData.value) {
                pageTypeData.value = (pageData.page_type)
            }
        }
    }

    private fun playIfNeeded() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 41081).isSupported) {
            return
        }
        if (!quizUIManager.isEnabled()) {
            player.stop()
        }
    }

    fun startPlayback() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 41082).isSupported) {
            return
        }
        player.stop()
    }

    fun pausePlayback() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 41083).isSupported) {
            return
        }
        player.pause()
    }
}
