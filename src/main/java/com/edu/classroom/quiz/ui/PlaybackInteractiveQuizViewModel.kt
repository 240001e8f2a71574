/*
 * Drives interactive quizzes during playback by tracking the player's start time and current
 * position through a playback listener, which is added on construction and removed in onCleared. A
 * pause request pauses the player and closes the quiz panel at once when both values are positive.
 * Otherwise it sets a flag that later init or position callbacks consume. Seeking to an
 * interaction's end converts the absolute playback time through the time sync service, then seeks
 * to that result relative to the start time.
 */
package com.edu.classroom.quiz.ui

import com.bytedance.common.utility.Logger
import com.edu.classroom.base.ApiRxUtils
import com.edu.classroom.context.PlaybackWrapperRegistry
import com.edu.classroom.courseware.api.provider.keynote.lego.KeynoteInteractive
import com.edu.classroom.courseware.api.provider.keynote.lego.quiz.LegoQuizMode
import com.edu.classroom.playback.PlaybackEventAdapter
import com.edu.classroom.playback.SyncVideoManager
import com.edu.classroom.quiz.api.QuizService2
import com.edu.classroom.quiz.api.apiservice.TimeSyncService
import com.edu.classroom.quiz.ui.callback.QuizPanelApi
import com.edu.classroom.room.RoomStore
import edu.drariza.page.InteractiveStatusInfo
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import javax.inject.Inject

class PlaybackInteractiveQuizViewModel @Inject constructor(
    quizManager: QuizService2,
    private val playStatusHandler: PlaybackWrapperRegistry,
    val roomManager: RoomStore,
    private val player: SyncVideoManager
) : BaseInteractiveQuizViewModel(quizManager) {

    @Inject lateinit var messageProvider: TimeSyncService
    @Inject lateinit var uiManager: QuizPanelApi

    // 播放器未就绪时记下暂停请求，就绪后再执行
    @Volatile
    private var pendingPause = false
    /**
     * Absolute start time from onTeacherPlayback; zero means the player has not been initialised.
     */
    private var playerInitTime = 0L
    /**
     * Position in milliseconds relative to playerInitTime; it is reset to 0 on init and on pause,
     * so readiness returns only after a fresh positive position.
     */
    private var playProgress = 0L

    private val legoProvider = QuizLegoProvider(quizManager)

    private val playbackListener = object : PlaybackEventAdapter() {
        // A new start time makes the old offset meaningless, so progress is cleared; the pending
        // pause here still waits because progress is now 0.
        override fun onTeacherPlayback(teacherId: String, oldPlayStatus: Int, startTime: Long) {
            playerInitTime = startTime
            playProgress = 0
            Logger.d(TAG, "onPlayerInit:$startTime")
            resumeIfReady()
        }

        override fun onPositionChanged(positionInMillis: Int) {
            super.onPositionChanged(positionInMillis)
            Logger.d(TAG, "onProgress progress:$positionInMillis")
            playProgress = positionInMillis.toLong()
            resumeIfReady()
        }

        // Updates the position without trying a pending pause, unlike onPositionChanged.
        override fun onPlayingChangedAt(isPlaying: Boolean, positionInMillis: Long) {
            super.onPlayingChangedAt(isPlaying, positionInMillis)
            playProgress = positionInMillis
            Logger.d(TAG, "onSeek time:$positionInMillis")
        }

        // Zero progress makes isPlayerReady false until the next position update.
        override fun onPause() {
            super.onPause()
            playProgress = 0
            Logger.d(TAG, "onComplete")
        }
    }

    init {
        registerPlayerListener()
    }

    override val legoKeynoteProvider: KeynoteInteractive get() = legoProvider

    /**
     * Removing the listener stops the registry from calling back into the cleared view model.
     */
    override fun onCleared() {
        super.onCleared()
        unregisterPlayerListener()
        uiManager.setEnabled(false)
    }

    private fun registerPlayerListener() {
        playStatusHandler.addWrapper(playbackListener)
    }

    private fun unregisterPlayerListener() {
        playStatusHandler.removeWrapper(playbackListener)
    }

    /**
     * The flag stays set while the player is not ready, so each later init or position callback
     * retries the pause.
     */
    fun resumeIfReady() {
        if (!pendingPause) return
        if (isPlayerReady()) {
            pauseQuiz()
            pendingPause = false
        }
    }

    /**
     * 播放器就绪时立即暂停，否则等就绪后再暂停
     */
    fun tryPause() {
        Logger.d(TAG, "tryPause")
        if (isPlayerReady()) {
            pauseQuiz()
        } else {
            pendingPause = true
        }
    }

    /**
     * Example: init time 1000 with progress 0 gives false; progress 500 gives true.
     */
    private fun isPlayerReady(): Boolean {
        return playerInitTime > 0 && playProgress > 0
    }

    /**
     * The panel is enabled before the player pauses, then asked to close.
     */
    private fun pauseQuiz() {
        uiManager.setEnabled(true)
        player.pause()
        Logger.d(TAG, "pause")
        uiManager.notifyClose()
    }

    /**
     * 跳到当前互动结束的时间点
     */
    fun seekToInteractiveEnd() {
        // Example: start 1000 plus progress 500 gives 1500; if convertTime returns 3000, the
        // player seeks to 3000 − 1000 = 2000.
        val playbackTime = playProgress + playerInitTime
        ApiRxUtils.applySchedulers(Observable.create<Long> { emitter ->
            emitter.onNext(messageProvider.convertTime(playbackTime))
        })
            .subscribe(
                {
                    // A non-positive result counts as failure: nothing is changed and any pending
                    // pause stays set.
                    if (it > 0) {
                        val seekTime = (it - playerInitTime).toInt()
                        Logger.d(
                            TAG,
                            "seekToCurrentInteractiveEnd success ts:$it seekTime:$seekTime"
                        )
                        uiManager.setEnabled(false)
                        player.seekTo(seekTime)
                        player.stop()
                        // Clearing the flag keeps a later callback from pausing after the jump.
                        pendingPause = false
                    } else {
                        Logger.d(TAG, "seekToCurrentInteractiveEnd failed ")
                    }
                }, SeekErrorConsumer.instance
            )
    }

    /**
     * Shared error handler for the seek subscription; the single instance is typed Any so one
     * object serves any subscribe call.
     */
    class SeekErrorConsumer<T> private constructor(): Consumer<T> {
        override fun accept(t: T) {
            logSeekError(t as Throwable)
        }

        private fun logSeekError(e: Throwable) {
            Logger.d(TAG, "seekToCurrentInteractiveEnd error")
        }

        companion object {
            val instance = SeekErrorConsumer<Any>()
        }
    }

    /**
     * Forwards quiz loading to quizManager, including the optional delay and the result callback.
     */
    class QuizLegoProvider(private val quizManager: QuizService2) : KeynoteInteractive {
        override fun loadQuiz(quizMode: LegoQuizMode, delay: Int?, onLoad: (InteractiveStatusInfo?, Throwable?) -> Unit) {
            quizManager.getInteractiveStatus(quizMode, delay, onLoad)
        }
    }

    companion object {
        private const val TAG = "PlaybackInteractiveQuizViewModel"
    }
}
