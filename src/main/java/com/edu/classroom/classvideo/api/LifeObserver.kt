package com.edu.classroom.classvideo.api

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * Ties the class video to the lifecycle of the fragment that shows it: the view model starts the
 * fetch, and the video is released when the fragment is destroyed.
 */
class LifeObserver(private val videoViewState: VideoViewState) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        videoViewState.release()
    }
}
