/*
 * Adapts FsmManager for playback. It passes the injected field-decoder map through to the base
 * class, and on construction registers a listener that calls the inherited reset when the playing
 * state changes at a time or playback pauses. release runs the base release and then unregisters
 * that listener. Each override first defers to a supported PatchProxy hot patch.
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
 * Internal, so only this module can see or construct it directly.
 */
@ClassroomScope
internal class SyncPlaybackFsmHub @Inject constructor(
        private val syncPlayStatusManager: PlaybackListenerRegistry,
        dispatcher: MessageDispatcher,
        decoderMap: MutableMap<String, FieldDecoder<*, *>>)
    : FsmManager(dispatcher, decoderMap as Map<String, FieldDecoder<DecodedField, *>>) {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
        @JvmField
        var listenerPatchRedirect: ChangeQuickRedirect? = null
    }
    private val playStatusListener: PlaybackListener = object : PlaybackListenerAdapter() {
        override fun onPlayingChangedAt(playing: Boolean, time: Long) {
            // The Boolean is passed to the proxy as a Byte, 1 for playing and 0 for stopped.
            if (PatchProxy.proxy(arrayOf<Any?>((if (playing) 1 else 0).toByte(), time), this,
                            listenerPatchRedirect, false, 34625).isSupported) {
                return
            }
            reset()
        }

        override fun onPause() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this,
                            listenerPatchRedirect, false, 34626).isSupported) {
                return
            }
            reset()
        }
    }

    init {
        syncPlayStatusManager.addListener(playStatusListener)
    }

    override fun release() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this,
                        patchRedirect, false, 34624).isSupported) {
            return
        }
        super.release()
        // The listener is detached last, after the base manager has been released.
        syncPlayStatusManager.removeListener(playStatusListener)
    }
}
