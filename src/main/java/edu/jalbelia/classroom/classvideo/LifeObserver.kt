/*
 * Relays ON_START and ON_STOP from the owning lifecycle to the video manager. The injected
 * VideoManager must be a VideoManagerImpl, or the cast throws ClassCastException.
 */
package edu.jalbelia.classroom.classvideo

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import edu.jalbelia.classroom.classvideo.api.VideoManager
import javax.inject.Inject

class LifeObserver @Inject constructor(private val videoManager: VideoManager): LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        (videoManager as VideoManagerImpl).onStart()
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        (videoManager as VideoManagerImpl).onStop()
    }
}
