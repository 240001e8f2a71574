/*
 * Runs a companion-room playback session for as long as the view model lives. Construction enters
 * the room, follows page data and registers listeners on the player, room and follow controller.
 * It also loads the playback info on the IO scheduler and starts the player from it. Results reach
 * the fragment only through read-only LiveData getters that sit over private mutable fields.
 * onCleared exits the room, removes the player and follow listeners and releases the player.
 * Lifecycle start and stop are passed to the room store as foreground and background.
 */
package com.edu.classroom.teach

import android.graphics.Bitmap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.edu.classroom.base.ApiRxUtils
import com.edu.classroom.base.ui.viewmodel.DisposableViewModel
import com.edu.classroom.context.PlaybackWrapperRegistry
import com.edu.classroom.core.PreloadManager2
import com.edu.classroom.follow.control.FollowController
import com.edu.classroom.follow.control.FollowHandler
import com.edu.classroom.follow.control.state.ContentUpdate
import com.edu.classroom.follow.control.state.FollowCancelled
import com.edu.classroom.follow.control.state.FollowIdUpdate
import com.edu.classroom.follow.control.state.FollowProgress
import com.edu.classroom.follow.control.state.StopState
import com.edu.classroom.page.api.PageManager
import com.edu.classroom.playback.PlaybackEventAdapter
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
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

/**
 * The companion room's playback view model, built by StudentCompanionPlaybackViewModelFactory with the
 * members its fragment reads; it runs the room, page, marks, follow and player as StudentPlaybackViewModel does.
 */
class StudentCompanionPlaybackViewModel(
    private val roomId: String,
    private val startTime: Long,
    private val roomManager: RoomStore,
    private val pageManager: PageManager,
    private val player: SyncVideoManager,
    private val playerHandler: PlaybackWrapperRegistry,
    private val markProvider: MarkProvider,
    private val followManager: FollowController,
    private val quizUIManager: QuizPanelApi
) : DisposableViewModel(), LifecycleObserver {

    /**
     * Each mutable field is private and exposed as read-only LiveData through the getter of the
     * same name below.
     */
    private val roomInfo = MutableLiveData<RoomInfo>()
    private val error = MutableLiveData<Throwable>()
    /**
     * True from the moment enterRoom subscribes until its request ends, whether it succeeds or
     * fails.
     */
    private val followVisible = MutableLiveData<Boolean>()
    /**
     * Set true by follow content updates and false by follow resets.
     */
    private val ready = MutableLiveData<Boolean>()
    private val pageType = MutableLiveData<PageType>()
    private val marks = MutableLiveData<List<MarkInfo>>()
    private val playing = MutableLiveData<Boolean>()

    /**
     * Copies the player's playing state into playing.
     */
    private val playerListener = object : PlaybackEventAdapter() {
        override fun onPlayingChanged(isPlaying: Boolean) {
            playing.value = isPlaying
        }
    }

    private val roomListener = object : RoomListener {
        override fun onEvent(event: Any) {
            // Events that are not a Result are ignored.
            val result = event as? Result<*> ?: return
            // Successful results carrying Unit are dropped before the success branch.
            if (result.getOrNull() is Unit) return
            if (result.isSuccess) {
                // Any other successful value is cast to RoomInfo and published.
                roomInfo.value = result.getOrThrow() as RoomInfo
            } else {
                error.value = result.exceptionOrNull()
            }
        }

        override fun onRoomClosed(status: CloseStatus) {
        }

        override fun onMessage(message: Any) {
        }
    }

    /**
     * Only content updates and resets change state here, through ready; every other follow event
     * is ignored.
     */
    private val followListener = object : FollowHandler {
        override fun play() {
        }

        override fun setEnabled(enable: Boolean) {
        }

        override fun setSamples(audioWave: DoubleArray) {
        }

        override fun onIdUpdate(startState: FollowIdUpdate) {
        }

        override fun onProgress(prepareState: FollowProgress) {
        }

        override fun onContentUpdate(showState: ContentUpdate) {
            ready.value = true
        }

        override fun reset() {
            ready.value = false
        }

        override fun onStop(stopState: StopState) {
        }

        override fun onCancelled(loadingState: FollowCancelled) {
        }
    }

    /**
     * Entering the room comes first; its subscription joins disposables, as does the page-data
     * subscription below.
     */
    init {
        enterRoom()
        ApiRxUtils.subscribe(pageManager.observePageData(), disposables) {
            // The page type is only re-published when it changes, so observers are not told about
            // repeated page data of the same type.
            if (it.page_type != pageType.value) {
                pageType.value = it.page_type
            }
        }
        // playerListener and followListener are removed again in onCleared.
        playerHandler.addWrapper(playerListener)
        roomManager.addRoomListener(roomListener)
        followManager.addHandler(followListener)
        // The constructor's startTime wins when it is above 0. For example, startTime 5000 plays
        // from 5000 (cast to Int), while 0 plays from the loaded info's localState. Errors and
        // completion of this load are ignored.
        ApiRxUtils.subscribe(ApiRxUtils.subscribeOnIo(PreloadManager2.loadPlaybackInfo(roomId)), disposables, {
            player.play(
                VideoInfo2(it.teacherId, it.teacherVid, it.startTime, it.duration.toLong(), it.playAuthToken),
                if (startTime > 0) startTime.toInt() else it.localState
            )
        }, {}, {})
    }

    fun getRoomInfo(): LiveData<RoomInfo> = roomInfo

    fun getError(): LiveData<Throwable> = error

    fun getFollowVisible(): LiveData<Boolean> = followVisible

    fun getReady(): LiveData<Boolean> = ready

    fun getPageType(): LiveData<PageType> = pageType

    fun getMarks(): LiveData<List<MarkInfo>> = marks

    fun getPlaying(): LiveData<Boolean> = playing

    /**
     * Comes straight from markProvider rather than from a field of this view model.
     */
    fun getPrimaryTools(): LiveData<MarkResult> = markProvider.addMarkResults

    fun getSecondaryTools(): LiveData<MarkResult> = markProvider.deleteMarkResults

    /**
     * Public so that a caller can enter the room again; each call adds a new subscription to
     * disposables.
     */
    fun enterRoom() {
        ApiRxUtils.subscribe(roomManager.enterRoom()
            .doOnSubscribe(Consumer { followVisible.value = true })
            .doFinally(Action { followVisible.value = false }), disposables, {
            // After the room is entered, player.stop() runs unless the quiz panel reports itself
            // enabled.
            if (!quizUIManager.isEnabled()) {
                player.stop()
            }
            // A single read of the mark list, taken once the room has been entered.
            marks.value = markProvider.getMarkList()
        }, {
            // A failure to enter the room is published as error.
            error.value = it
        })
    }

    // The player's stop() is the call that starts playing (as StudentHalfPlaybackViewModel.startPlayback).
    fun play() {
        player.stop()
    }

    fun pause() {
        player.pause()
    }

    /**
     * The roomId passed in is used, not the one this view model was built with.
     */
    fun saveViewShot(roomId: String, offset: Long, viewShot: Bitmap) {
        markProvider.addMark(roomId, offset, viewShot)
    }

    override fun onCleared() {
        // The exit request is subscribed without any handlers, so its result is not observed.
        roomManager.exitRoom().subscribe()
        playerHandler.removeWrapper(playerListener)
        followManager.removeHandler(followListener)
        // The player is released last, after its listener has been removed.
        player.release()
        super.onCleared()
    }

    /**
     * Runs when this view model is added as an observer of a lifecycle that reaches ON_STOP.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        roomManager.onEnterBackground()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        roomManager.onEnterForeground()
    }
}
