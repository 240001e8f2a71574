/*
 * Fans out the events of one SyncVideoManager to every registered PlaybackEventAdapter. The first
 * addWrapper attaches one private listener to the player, and each callback on it is forwarded
 * with the same arguments to the wrappers in the order they were added. The wrappers list and the
 * subscribed flag are the shared state: the listener stays attached until removal empties the
 * list, and a later addWrapper attaches it again.
 */
package com.edu.classroom.playback.dispatch

import com.edu.classroom.base.player.PlayerException
import com.edu.classroom.context.PlaybackWrapperRegistry
import com.edu.classroom.playback.PlaybackEventAdapter
import com.edu.classroom.playback.PlaybackListener
import com.edu.classroom.playback.SyncVideoManager
import javax.inject.Inject

class WrapperDispatcher @Inject constructor(
    private val player: SyncVideoManager
) : PlaybackWrapperRegistry {
    /**
     * Kept in insertion order; addWrapper rejects duplicates, so each wrapper receives each event
     * once.
     */
    private val wrappers = mutableListOf<PlaybackEventAdapter>()
    /**
     * True while playerObserver is registered with player; it keeps the listener from being added
     * or removed twice.
     */
    private var subscribed = false

    /**
     * The only listener given to the player; every override forwards its arguments unchanged to
     * each wrapper in turn.
     */
    private val playerObserver = object : PlaybackListener {
        override fun onTeacherPlayback(teacherId: String, position: Int, timestamp: Long) {
            wrappers.forEach {
                it.onTeacherPlayback(teacherId, position, timestamp)
            }
        }

        override fun onPositionChanged(position: Int) {
            wrappers.forEach { it.onPositionChanged(position) }
        }

        override fun onPlayingChangedAt(playing: Boolean, time: Long) {
            wrappers.forEach {
                it.onPlayingChangedAt(playing, time)
            }
        }


        override fun onVolumeChanged(volume: Int) {
            wrappers.forEach {
                it.onVolumeChanged(volume)
            }
        }

        override fun onPause() {
            wrappers.forEach {
                it.onPause()
            }
        }

        override fun onSpeedChanged(speed: Float) {
            wrappers.forEach {
                it.onSpeedChanged(speed)
            }
        }

        override fun onPlayingChanged(playing: Boolean) {
            wrappers.forEach {
                it.onPlayingChanged(playing)
            }
        }

        override fun onResume() {
            wrappers.forEach {
                it.onResume()
            }
        }

        override fun onStop() {
            wrappers.forEach {
                it.onStop()
            }
        }

        override fun onError(error: PlayerException) {
            wrappers.forEach {
                it.onError(error)
            }
        }

        override fun onReady() {
            wrappers.forEach {
                it.onReady()
            }
        }
    }

    override fun addWrapper(wrapper: PlaybackEventAdapter) {
        // Runs before the duplicate check, so even a repeated wrapper makes sure the player is
        // attached.
        subscribePlayer()
        if (wrappers.contains(wrapper)) return
        wrappers.add(wrapper)
    }

    override fun removeWrapper(wrapper: PlaybackEventAdapter) {
        wrappers.remove(wrapper)
        // Runs after the removal, so taking out the last wrapper leaves an empty list and the
        // listener is detached.
        unsubscribePlayer()
    }

    private fun subscribePlayer() {
        if (subscribed) return
        player.addListener(playerObserver)
        subscribed = true
    }

    // Detach from the player only once the last wrapper is gone.
    private fun unsubscribePlayer() {
        if (!subscribed) return
        if (wrappers.isNotEmpty()) return
        player.removeListener(playerObserver)
        subscribed = false
    }
}
