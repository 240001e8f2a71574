/*
 * Declares what a video view observes (player status, texture, subtitles, and playing and loading
 * flags) and the calls that start, pause, refresh and release it.
 */
package com.edu.classroom.classvideo.api

import android.view.TextureView
import androidx.lifecycle.LiveData

interface VideoViewState {
    val playerStatus: LiveData<VideoPlayInfo>
    val textureView: LiveData<TextureView>
    val subtitles: LiveData<List<String>>
    val isPlaying: LiveData<Boolean>
    val isLoading: LiveData<Boolean>

    fun startFetch()
    fun pause()
    fun refresh()
    fun release()
}
