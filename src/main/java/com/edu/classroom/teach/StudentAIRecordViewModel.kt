/*
 * Extends the live student view model for recorded rooms by tying a SyncVideoManager to teacher
 * playback events. At construction it registers a playback listener with the wrapper registry.
 * When a teacher playback event arrives, the listener runs the default handling and then stops the
 * player. onCleared undoes the registration and releases the player.
 */
package com.edu.classroom.teach

import com.edu.classroom.classvideo.api.MediaDataState
import com.edu.classroom.context.PlaybackWrapperRegistry
import com.edu.classroom.core.lag.LagMonitor
import com.edu.classroom.follow.control.FollowController
import com.edu.classroom.page.api.PageManager
import com.edu.classroom.playback.PlaybackEventAdapter
import com.edu.classroom.playback.SyncVideoManager
import com.edu.classroom.quiz.api.QuizService2
import com.edu.classroom.room.RoomStateListener
import com.edu.classroom.room.RoomStore
import com.edu.classroom.stimulate.control.StimulateEntitySubscriber
import com.edu.classroom.tools.api.provider.MarkProvider
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import javax.inject.Inject

class StudentAIRecordViewModel @Inject constructor(
    manager: RoomStore,
    pageManager: PageManager,
    markProvider: MarkProvider,
    quizManager: QuizService2,
    classVideoManager: MediaDataState,
    followManager: FollowController,
    stimulateManager: StimulateEntitySubscriber,
    private var playerHandler: PlaybackWrapperRegistry,
    private val player: SyncVideoManager,
    private val lagMonitor: LagMonitor
) : StudentLiveViewModel(
    manager,
    pageManager,
    markProvider,
    quizManager,
    classVideoManager,
    followManager,
    stimulateManager,
    lagMonitor
) {
    /**
     * Kept in a field so that the same instance passed to addWrapper can be removed again in
     * onCleared.
     */
    private val recordListener = object : PlaybackEventAdapter() {
        override fun onTeacherPlayback(teacherId: String, code: Int, timestamp: Long) {
            if (PatchProxy.proxy(
                    arrayOf(
                        teacherId,
                        java.lang.Integer.valueOf(code),
                        java.lang.Long.valueOf(timestamp)
                    ),
                    this,
                    changeQuickRedirect,
                    false,
                    40338
                ).isSupported
            ) {
                return
            }
            super.onTeacherPlayback(teacherId, code, timestamp)
            // markReady just returns the shared player, so every teacher playback event stops
            // playback, whatever its code or timestamp.
            markReady().stop()
        }
    }

    init {
        // This runs after recordListener is set, because property initialisers and init blocks run
        // in declaration order. Moving this block above the field would register null.
        playerHandler.addWrapper(recordListener)
    }

    /**
     * Returns the injected player itself. The playback listener and onCleared use this same
     * instance.
     */
    fun markReady(): SyncVideoManager {
        return player
    }

    fun addRoomListener(listener: RoomStateListener) {
        if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, 40335).isSupported) {
            return
        }
        // Forwards to the room component inherited from the base view model.
        roomComponent.addStateListener(listener)
    }

    override fun onCleared() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 40336).isSupported) {
            return
        }
        super.onCleared()
        // The listener is removed before release, so a late playback event cannot call stop on an
        // already released player.
        playerHandler.removeWrapper(recordListener)
        player.release()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
