/*
 * Declares the playback contract. A source is set by URL, by video id or by VideoModel, and a
 * start position can be set with it. prepareAsync, start, pause, resume, stop and reset drive
 * playback. Read-only properties report position, duration and buffer position, and events go to
 * the single PlayerListener given to setListener.
 */
package com.edu.android.daliketang.videoplayer.interfaces

import android.view.Surface
import android.view.SurfaceHolder
import com.edu.android.daliketang.videoplayer.callback.PlayerListener
import com.edu.android.daliketang.videoplayer.entity.PlayState
import com.ss.ttvideoengine.model.VideoModel

interface VideoPlayer2 {

    val isPlaying: Boolean

    val currentPosition: Int

    val duration: Int

    val bufferPosition: Int

    /**
     * Defaults to null, so an implementation that does not override it reports no state.
     */
    val playState: PlayState?
        get() = null

    fun setListener(listener: PlayerListener)

    fun setDataSource(url: String)

    fun setVideoId(vId: String)

    fun setStartPosition(pos: Int)

    fun setVideoIdAndPreload(vId: String)

    fun prepareAsync()

    fun stop()

    fun start()

    fun pause()

    fun resume()

    fun isBuffering(): Boolean

    fun setVideoModel(videoModel: VideoModel)

    fun seekTo(sec: Int)

    fun setSpeed(speed: Float)

    fun setSurface(surface: Surface)

    fun setScalMode(mode: ScalMode)

    fun setDisplay(surfaceHolder: SurfaceHolder)

    fun reset()

    fun isCompleted(): Boolean {
        return false
    }

    fun setMute(mute: Boolean)

    /**
     * These hooks have empty defaults, like isCompleted returning false, so an implementation
     * overrides only what it tracks.
     */
    fun onStop() {}

    fun onError(e: Exception) {}

    fun onPrepared() {}
}
