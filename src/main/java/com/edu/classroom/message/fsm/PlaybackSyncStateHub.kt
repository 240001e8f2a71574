/*
 * Adapts UserStateManager for playback. Construction registers a listener with the
 * PlaybackListenerRegistry, which calls the inherited resetState whenever the playing state
 * changes at a given time. Only that event is overridden, so pausing alone does not reset state
 * here. release runs the base release, then detaches the listener.
 */
package com.edu.classroom.message.fsm

import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.playback.PlaybackListener
import com.edu.classroom.playback.PlaybackListenerAdapter
import com.edu.classroom.playback.PlaybackListenerRegistry
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import javax.inject.Inject

/**
 * 回放用户状态管理中心
 */
@ClassroomScope
class PlaybackSyncStateHub @Inject constructor(
        private val syncPlayStatusManager: PlaybackListenerRegistry,
        dispatcher: MessageDispatcher)
    : UserStateManager(dispatcher) {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
        /**
         * The listener's proxy passes the anonymous object as this, hence its own redirect field.
         */
        @JvmField
        var listenerPatchRedirect: ChangeQuickRedirect? = null
    }
    private val playStatusListener: PlaybackListener = object : PlaybackListenerAdapter() {
        override fun onPlayingChangedAt(playing: Boolean, time: Long) {
            if (PatchProxy.proxy(arrayOf<Any?>((if (playing) 1 else 0).toByte(),
                            time), this, listenerPatchRedirect, false, 34641).isSupported) {
                return
            }
            resetState()
        }
    }

    init {
        syncPlayStatusManager.addListener(playStatusListener)
    }

    override fun release() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this,
                        patchRedirect, false, 34640).isSupported) {
            return
        }
        super.release()
        // Removal comes after super.release, so no resetState call can arrive after the hub is
        // detached.
        syncPlayStatusManager.removeListener(playStatusListener)
    }
}
