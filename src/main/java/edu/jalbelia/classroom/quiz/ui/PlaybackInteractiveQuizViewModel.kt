/*
 * Pauses playback when a quiz appears and can jump to the end of the current interactive segment.
 * A listener registered on PlayStatusHandler copies the player's start time and progress into
 * currentTime and progress. tryPause either pauses at once or sets pausePending, and the
 * listener's init and progress callbacks carry that pending pause out through resumeIfReady.
 */
package edu.jalbelia.classroom.quiz.ui

import com.bytedance.common.utility.Logger
import edu.jalbelia.classroom.base.rx.bindObservable
import edu.jalbelia.classroom.playback.PlaybackListener
import edu.jalbelia.classroom.playback.PlaybackPlayer
import edu.jalbelia.classroom.playstatus.PlayStatusHandler
import edu.jalbelia.classroom.quiz.api.QuizManager
import edu.jalbelia.classroom.quiz.api.apiservice.QuizMessageProvider
import edu.jalbelia.classroom.quiz.ui.uimanager.QuizUIManager
import io.reactivex.Observable
import javax.inject.Inject

class PlaybackInteractiveQuizViewModel @Inject constructor(
        manager: QuizManager,
        private val playStatusHandler: PlayStatusHandler,
        private var player: PlaybackPlayer)
    : LiveInteractiveQuizViewModel(manager) {

    @Inject
    lateinit var messageProvider: QuizMessageProvider

    @Inject
    lateinit var uiManager: QuizUIManager

    @Volatile
    private var pausePending = false
    private var currentTime = 0L
    private var progress = 0L

    private val quizManager = manager

    override fun onCleared() {
        super.onCleared()
        unregisterListener()
        uiManager.setPlaybackPaused(false)
    }

    private fun registerListener() {
        playStatusHandler.addListener(playbackListener)
    }

    private fun unregisterListener() {
        playStatusHandler.removeListener(playbackListener)
    }

    /**
     * This property must stay above init, because Kotlin runs property initialisers and init
     * blocks in source order. Moving init higher would register the listener before it exists.
     */
    private val playbackListener = object : PlaybackListener {
        override fun onPlayerInit(teacherId: String, index: Int, time: Long) {
            currentTime = time
            // Resetting progress keeps isReady false until the first onProgress after a new init.
            progress = 0L
            Logger.d(TAG, "onPlayerInit:" + time)
            resumeIfReady()
        }

        override fun onProgress(progress: Int) {
            super.onProgress(progress)
            Logger.d(TAG, "onProgress progress:" + progress)
            this@PlaybackInteractiveQuizViewModel.progress = progress.toLong()
            resumeIfReady()
        }

        override fun onSeek(success: Boolean, time: Long) {
            super.onSeek(success, time)
            // The seek offset is stored but resumeIfReady is not called, so a pending pause waits
            // for the next onProgress.
            this@PlaybackInteractiveQuizViewModel.progress = time
            Logger.d(TAG, "onSeek time:" + time)
        }

        override fun onComplete() {
            super.onComplete()
            // Zero progress makes isReady false, so a tryPause after completion is deferred.
            this@PlaybackInteractiveQuizViewModel.progress = 0L
            Logger.d(TAG, "onComplete")
        }
    }

    init {
        registerListener()
    }

    /**
     * Performs a deferred pause. It does nothing unless pausePending is set, and it clears the
     * flag only once the pause has run.
     */
    fun resumeIfReady() {
        if (pausePending) {
            if (isReady()) {
                pausePlayback()
                pausePending = false
            }
        } else {
            return
        }
    }

    fun tryPause() {
        Logger.d(TAG, "tryPause")
        if (isReady()) {
            pausePlayback()
        } else {
            pausePending = true
        }
    }

    /**
     * Both the start time and the progress must be positive.
     */
    private fun isReady(): Boolean = currentTime > 0 && progress > 0

    private fun pausePlayback() {
        uiManager.setPlaybackPaused(true)
        player.pause()
        Logger.d(TAG, "pause")
        uiManager.onPlaybackPaused()
    }

    // 回看时跳到当前互动的结束位置并继续播放
    fun seekToInteractiveEnd() {
        // Example: with currentTime 1000 and progress 250, the query uses 1250; a returned 1800
        // then seeks the player to 800.
        val endTime = progress + currentTime
        Observable.create <Long> {
            it.onNext(messageProvider.getInteractiveEndTime(endTime))
        }
                .bindObservable()
                .subscribeSafe({ ts ->
                    if (ts > 0) {
                        val seekTime = (ts - currentTime).toInt()
                        Logger.d(TAG, "seekToCurrentInteractiveEnd success ts:$ts seekTime:$seekTime")
                        uiManager.setPlaybackPaused(false)
                        player.seekTo(seekTime)
                        player.play()
                        pausePending = false
                    } else {
                        Logger.d(TAG, "seekToCurrentInteractiveEnd failed ")
                    }
                },
                        { Logger.d(TAG, "seekToCurrentInteractiveEnd error") })
    }

    companion object {
        private const val TAG = "PlaybackInteractiveQuizViewModel"
    }
}
