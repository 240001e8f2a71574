package com.edu.classroom.playback.player

import android.graphics.SurfaceTexture
import com.edu.classroom.playback.exception.PlaybackException
import io.reactivex.Observable

/**
 * The older playback screen's Rx player: its state as streams (position in ms, position in percent,
 * buffered position in ms, buffering, playing, completion, errors) and the calls its view model makes on it.
 */
interface PlaybackPlayer {
    fun progress(): Observable<Int>
    fun progressInt(): Observable<Int>
    fun bufferedProgress(): Observable<Int>
    fun buffering(): Observable<Boolean>
    fun isPlaying(): Observable<Boolean>
    fun onCompleted(): Observable<Any>
    fun error(): Observable<PlaybackException>
    fun duration(): Int
    fun seekTo(position: Int)
    fun start()
    fun setMute(mute: Boolean)
    fun setSurfaceTexture(surfaceTexture: SurfaceTexture)
    /** Whether the video set plays from a DASH source (else a single file). */
    fun isDash(): Boolean
}
