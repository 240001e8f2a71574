/*
 * Declares the controls of a video player: observable playing and loading flags, a texture view to
 * show, and per-vid load, pause, resume, speed and status calls.
 */
package com.edu.classroom.classvideo.api

import android.view.Surface
import android.view.TextureView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

interface VideoPlayerControl {
    val playing: MutableLiveData<Boolean>
    val loading: MutableLiveData<Boolean>
    val status: Int

    val textureView: LiveData<TextureView>
    fun pause()
    fun play()

    fun loadMedia(vid: String)
    fun setSpeed(speed: Float)
    fun pauseMedia(vid: String, progress: Int?)
    fun updateStatus(vid: String, status: Int)
    fun resumeMedia(vid: String)
    fun release()

    /** Plays the loaded media onto [surface] instead of the player's own [textureView]. */
    fun setSurface(surface: Surface)
}
