/*
 * Adapts GroupStateManager for playback. Construction registers a listener with the
 * PlaybackListenerRegistry, and that listener calls the inherited reset whenever the playing state
 * changes at a given time or playback pauses. release tears down the base manager first, then
 * detaches the listener.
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
 * 回放群体状态管理中心
 */
@ClassroomScope
class PlaybackDispatchFsmHub @Inject constructor(
        private val syncPlayStatusManager: PlaybackListenerRegistry,
        dispatcher: MessageDispatcher)
    : GroupStateManager(dispatcher) {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
        /**
         * The listener's proxies pass the anonymous object as this, so they use this separate
         * redirect rather than patchRedirect.
         */
        @JvmField
        var listenerPatchRedirect: ChangeQuickRedirect? = null
    }
    private val playStatusListener: PlaybackListener = object : PlaybackListenerAdapter() {
        override fun onPlayingChangedAt(playing: Boolean, time: Long) {
            // The Boolean goes into the proxy arguments as a Byte: playing=true becomes 1, false
            // becomes 0.
            if (PatchProxy.proxy(arrayOf<Any?>((if (playing) 1 else 0).toByte(), time), this,
                            listenerPatchRedirect, false, 34633).isSupported) {
                return
            }
            reset()
        }

        override fun onPause() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this,
                            listenerPatchRedirect, false, 34634).isSupported) {
                return
            }
            reset()
        }
    }

    /**
     * Registering during construction ties the listener's lifetime to this hub until release
     * removes it.
     */
    init {
        syncPlayStatusManager.addListener(playStatusListener)
    }

    override fun release() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this,
                        patchRedirect, false, 34632).isSupported) {
            return
        }
        super.release()
        // Without this removal, the registry would keep calling reset on a released hub.
        syncPlayStatusManager.removeListener(playStatusListener)
    }
}
