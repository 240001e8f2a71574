/*
 * Interface for a view stacked over the player. Implementers hand back their View through getView
 * and receive player events such as play and load state, progress, buffering, lock, speed, errors
 * and display mode. Every callback except getView has an empty default body, so a layer overrides
 * only the events it reacts to. bindWrapper passes in the PlayerFacade the layer can use to
 * control playback.
 */
package com.edu.android.daliketang.videoplayer.interfaces

import android.view.View
import com.edu.android.daliketang.videoplayer.entity.LoadState
import com.edu.android.daliketang.videoplayer.entity.PlayState
import com.edu.android.daliketang.videoplayer.facade.PlayerFacade

interface ControlLayer {
    fun getView(): View

    fun bindWrapper(controlWrapper: PlayerFacade) {
    }

    fun onPlayStateChanged(state: PlayState) {
    }

    fun onLoadStateChanged(state: LoadState) {
    }

    fun onLoadingChanged(loadState: Boolean) {
    }

    fun onProgressChanged2(
        progress: Int,
        readOnly: Boolean,
    ) {
    }

    fun setProgress(progress: Int) {
    }

    fun setBufferingProgress(percent: Int) {
    }

    fun onBufferingChanged(
        progress: Int,
        lastFrame: Boolean,
    ) {
    }

    fun onLockChanged(locked: Boolean) {
    }

    fun onVisibilityChanged(visible: Boolean) {
    }

    fun onSpeedChanged(speed: Float, lastFrame: Boolean) {
    }

    fun onError(e: Exception) {
    }

    fun onDisplayChanged(isFullScreen: Boolean) {
    }

    fun onStartChanged(isStart: Boolean) {
    }
}
