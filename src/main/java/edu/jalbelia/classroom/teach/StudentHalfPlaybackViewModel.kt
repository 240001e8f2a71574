/*
 * Drives a student's half-screen playback of a classroom room and exposes its state to the UI
 * through LiveData. Creating the view model enters the room, subscribes to page changes and
 * registers player and room listeners. Entering the room toggles loading, resumes playback and
 * snapshots marks, while a separate preload lookup starts the player with cached parameters and
 * reports its timing. Clearing leaves the room, detaches the player listener and releases the
 * player.
 */
package edu.jalbelia.classroom.teach

import android.graphics.Bitmap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.common.utility.Logger
import edu.jalbelia.classroom.TeacherFsmManager
import edu.jalbelia.classroom.base.rx.RxHelper
import edu.jalbelia.classroom.base.sdkmonitor.SdkMonitor
import edu.jalbelia.classroom.base.ui.viewmodel.DisposableViewModel
import edu.jalbelia.classroom.core.ClassroomExternalCallManager
import edu.jalbelia.classroom.page.api.PageManager
import edu.jalbelia.classroom.playback.PlaybackListener
import edu.jalbelia.classroom.playback.PlaybackParams
import edu.jalbelia.classroom.playback.PlaybackPlayer
import edu.jalbelia.classroom.playback.log.PlaybackLog
import edu.jalbelia.classroom.playstate.PlayStatusHandler
import edu.jalbelia.classroom.quiz.ui.uimanager.QuizUIManager
import edu.jalbelia.classroom.room.RoomListener
import edu.jalbelia.classroom.room.RoomManager
import edu.jalbelia.classroom.room.module.RoomStatus
import edu.jalbelia.classroom.tools.api.provider.MarkProvider
import edu.drariza.common.RoomInfo
import edu.drariza.mark.MarkInfo
import edu.drariza.page.PageType
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

class StudentHalfPlaybackViewModel @Inject constructor(
    @Named private val roomId: String,
    private val roomManager: RoomManager,
    private val pageManager: PageManager,
    private val player: PlaybackPlayer,
    private val playerHandler: PlayStatusHandler,
    private val markProvider: MarkProvider,
    private val quizUIManager: QuizUIManager,
    private val teacherFsmManager: TeacherFsmManager
) : DisposableViewModel(), LifecycleObserver, CoroutineScope by MainScope() {

    private var enterTimestamp = 0L

    private val roomInfoData = MutableLiveData<RoomInfo>()
    @Suppress("LeakingThis")
    val roomInfo: LiveData<RoomInfo> = roomInfoData

    private val _loading = MutableLiveData<Boolean>()
    @Suppress("LeakingThis")
    val loading: LiveData<Boolean> = _loading

    private val errorData = MutableLiveData<Throwable>()
    @Suppress("LeakingThis")
    val error: LiveData<Throwable> = errorData

    private val pageTypeData = MutableLiveData<PageType>()
    @Suppress("LeakingThis")
    val pageType: LiveData<PageType> = pageTypeData

    private val marksData = MutableLiveData<List<MarkInfo>>()
    @Suppress("LeakingThis")
    val marks: LiveData<List<MarkInfo>> = marksData

    private val readyData = MutableLiveData<Boolean>()
    @Suppress("LeakingThis")
    val ready: LiveData<Boolean> = readyData

    /**
     * Exposed directly from the mark provider, so observers see that provider's state with no copy
     * held here.
     */
    val toolState = markProvider.primaryMarkState

    val toolVisibility = markProvider.secondaryMarkState

    val fsmState: LiveData<Boolean> = teacherFsmManager.fsmState

    private val playerListener = object : PlaybackListener {
        override fun onLoadingChanged(loading: Boolean) {
            readyData.value = loading
        }

        override fun onPlayerInit(teacherId: String, teacherVideoDuration: Int, teacherVideoStartTime: Long) {
            Logger.d("StudentPlaybackViewModel", "onPlayerInit teacherVideoDuration:$teacherVideoDuration teacherVideoStartTime:$teacherVideoStartTime")
        }

        override fun onSeek(isSuccess: Boolean, time: Long) {
            Logger.d("StudentPlaybackViewModel", "onSeek isSuccess:$isSuccess time:$time")
        }
    }

    /**
     * Work starts in the constructor, so every injected dependency must be usable before this view
     * model is built.
     */
    init {
        enterRoom()
        changePage()
        playerHandler.addListener(playerListener)
        roomManager.addListener(object : RoomListener {
            override fun onRoomInfoChanged(result: Result<RoomInfo>) {
            }

            // A success pushes the room info, and a failure routes the exception to the error
            // stream instead, so one result updates exactly one of the two.
            override fun onRoomInfoResult(result: Result<RoomInfo>) {
                if (result.isSuccess) {
                    roomInfoData.value = result.getOrThrow()
                } else {
                    errorData.value = result.exceptionOrNull()
                }
            }

            override fun onRoomStatusChanged(status: RoomStatus) {

            }

        })
    }

    fun captureShot(roomId: String, time: Long, bitmap: Bitmap) {
        markProvider.saveViewShot(roomId, time, bitmap)
    }

    fun enterRoom() {
        enterTimestamp = System.currentTimeMillis()
        // Loading goes true on subscribe and false in doFinally, which runs after success, error
        // or disposal, so the spinner cannot stay on after a failed entry.
        RxHelper.subscribe(
            roomManager
                .enterRoom()
                .doOnSubscribe {
                    _loading.value = true
                }
                .doFinally {
                    _loading.value = false
                },
            disposables,
            {
                // Playback is resumed before marks are loaded, and both run only after a
                // successful entry.
                resumePlaybackIfAllowed()
                loadMarks()
            },
            {
                errorData.value = it
            }
        )
        // preload result codes reported with the duration: 0 = loaded, 1 = no record, 2 = error
        var preloadDuration = System.currentTimeMillis()
        // Exactly one of the three callbacks runs: the first on a found record, the second on an
        // error, the third when the lookup completes with no record.
        RxHelper.subscribe(RxHelper.toMain(ClassroomExternalCallManager.preload(roomId)), disposables, {
            PlaybackLog.i("to preload : $it")
            preloadDuration = System.currentTimeMillis() - preloadDuration
            SdkMonitor.monitorPreload(0, preloadDuration)
            // The player gets its video, timing, URL and teacher from the preload record, plus
            // whether that record came from cache.
            player.play(PlaybackParams(it.videoId(), it.duration(), it.startTime(), it.playUrl(), it.teacherId()), it.fromCache())
        }, {
            PlaybackLog.i("preload error : $it")
            preloadDuration = System.currentTimeMillis() - preloadDuration
            SdkMonitor.monitorPreload(2, preloadDuration)
        }, {
            PlaybackLog.i("preload complete: not find preload record in db")
            preloadDuration = System.currentTimeMillis() - preloadDuration
            SdkMonitor.monitorPreload(1, preloadDuration)
        })


    }

    private fun loadMarks() {
        // Takes the provider's marks at this moment; later changes to the provider are not pushed
        // unless this runs again.
        marksData.value = markProvider.marks
    }

    /**
     * The room is left and the player released before the superclass cleanup, while the listener
     * is removed so it stops writing to this view model's LiveData.
     */
    override fun onCleared() {
        roomManager.leaveRoom().b()
        playerHandler.removeListener(playerListener)
        player.release()
        super.onCleared()
    }

    /**
     * These handlers run only if this object is added as an observer to some lifecycle; stop and
     * start map to background and foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        roomManager.onBackground()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        roomManager.onForeground()
    }

    private fun changePage() {
        RxHelper.subscribe(pageManager.pages, disposables, {
            // Only a change of page type is published; when no type is set yet, the first page
            // always passes, and repeats of the same type notify no one.
            if (it.page_type != pageTypeData.value) {
                pageTypeData.value = it.page_type
            }
        })
    }

    private fun resumePlaybackIfAllowed() {
        // Keeps a visible quiz from being covered by video starting after room entry.
        if (!quizUIManager.isQuizShowing) {
            player.play()
        }
    }

    /**
     * Unlike the resume after entry, this plays even while a quiz is showing.
     */
    fun play() {
        player.play()
    }

    fun pause() {
        player.pause()
    }

    companion object
}
