/*
 * Playback board presenter that forbids doodling and forwards player events to boardCallback. Its
 * listener joins the injected registry in init and leaves it in release, after the base release
 * runs, so the hookup lasts exactly as long as the instance. Starting to play and pausing report
 * completion. The last speed set is remembered and reported again on stop, while resume reports
 * 0f.
 */
package com.edu.classroom.board

import com.edu.classroom.context.PlaybackWrapperRegistry
import com.edu.classroom.playback.PlaybackEventAdapter
import javax.inject.Inject

class PlaybackBoardFeature @Inject constructor(
    private var playerHandler: PlaybackWrapperRegistry
) : BaseBoardPresenter() {
    private val playbackListener = object : PlaybackEventAdapter() {
        private var speed = 1f

        override fun onPlayingChangedAt(playing: Boolean, atMillis: Long) {
            if (playing) {
                boardCallback?.onComplete()
            }
        }

        override fun onPause() {
            boardCallback?.onComplete()
        }

        override fun onSpeedChanged(speed: Float) {
            this.speed = speed
            boardCallback?.onProgress(speed)
        }

        override fun onResume() {
            boardCallback?.onProgress(0f)
        }

        override fun onStop() {
            boardCallback?.onProgress(speed)
        }
    }

    init {
        playerHandler.addWrapper(playbackListener)
    }

    override fun release() {
        super.release()
        playerHandler.removeWrapper(playbackListener)
    }

    override fun isDoodleAllowed() = false
}
