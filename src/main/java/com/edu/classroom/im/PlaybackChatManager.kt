/*
 * Chat manager for playback rooms that empties its chat list in step with playback events. A
 * listener is added to playStatusHandler whenever clearMessages runs and is removed in release.
 * When playback starts, it clears messages and publishes an empty list; on pause, it clears
 * messages and sets a flag so the next stop publishes an empty list.
 */
package com.edu.classroom.im

import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.playback.PlaybackEventAdapter
import com.edu.classroom.room.RoomStore

import edu.drariza.common.InteractiveScene

import java.util.concurrent.atomic.AtomicBoolean

import javax.inject.Inject
import javax.inject.Named

@ClassroomScope
class PlaybackChatManager @Inject constructor(
    roomManager: RoomStore,
    @Named roomId: String
) : ImManagerImpl(roomManager, roomId) {
    override val interactiveScene: InteractiveScene
        get() = InteractiveScene.InteractiveScenePlayback

    // Set on pause; the chat list is emptied on the following stop
    private val pendingReset = AtomicBoolean(false)

    private val playbackListener = object : PlaybackEventAdapter() {
        override fun onStop() {
            if (pendingReset.get()) {
                chatItemsLiveData.value = listOf()
                pendingReset.set(false)
            }
        }

        override fun onPlayingChangedAt(value: Boolean, time: Long) {
            super.onPlayingChangedAt(value, time)
            if (value) {
                // Calling through super@PlaybackChatManager reaches the base clearMessages rather
                // than this class's override, so the listener is not added again.
                super@PlaybackChatManager.clearMessages()
                chatItemsLiveData.value = listOf()
            }
        }

        override fun onPause() {
            super@PlaybackChatManager.clearMessages()
            pendingReset.set(true)
        }
    }

    override fun clearMessages() {
        super.clearMessages()
        playStatusHandler.addWrapper(playbackListener)
    }

    override fun release() {
        super.release()
        playStatusHandler.removeWrapper(playbackListener)
    }
}
