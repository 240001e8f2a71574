/*
 * Implements the wrapper registry as a no-op: adding or removing a wrapper keeps no reference and
 * attaches nothing to any player.
 */
package com.edu.classroom.playback.dispatch

import com.edu.classroom.context.PlaybackWrapperRegistry
import com.edu.classroom.playback.PlaybackEventAdapter
import javax.inject.Inject

/**
 * Registry that ignores every wrapper it is given.
 */
class EmptyWrapperListener @Inject constructor() : PlaybackWrapperRegistry {

    override fun addWrapper(wrapper: PlaybackEventAdapter) {
    }

    override fun removeWrapper(wrapper: PlaybackEventAdapter) {
    }
}
