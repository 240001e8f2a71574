/*
 * Adapts the shared envelope manager for playback by tying a playback listener to room entry and
 * exit and by replacing record lookup with a fixed answer. enterRoom2 runs the parent's entry
 * first and then registers the listener with the playback registry. exitRoom2 runs the parent's
 * exit and then unregisters that same listener instance, so the two calls belong together. Once
 * playback starts, the listener re-emits the inherited envelope info with state OFF, keeping its
 * data.
 */
package com.edu.classroom.envelope.manager

import com.edu.classroom.context.PlaybackWrapperRegistry
import com.edu.classroom.envelope.api.EnvelopeDataSource
import com.edu.classroom.envelope.api.EnvelopeState
import com.edu.classroom.envelope.api.EnvelopeStateInfo
import com.edu.classroom.message.fsm.FsmEventHub
import com.edu.classroom.playback.PlaybackEventAdapter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import javax.inject.Named

class PlaybackEnvelopeManager @Inject constructor(
    @Named roomId: String,
    fsmManager: FsmEventHub,
    envelopeRepo: EnvelopeDataSource,
    private var playStatusHandler: PlaybackWrapperRegistry
) : EnvelopeManagerImpl(roomId, fsmManager, envelopeRepo) {
    /**
     * Set to true by the listener on play and on pause, and never reset to false here.
     */
    private var playbackEnded = false
    override fun enterRoom2() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 30884).isSupported) {
            return
        }
        super.enterRoom2()
        initEnvelopeFsm()
    }

    override fun exitRoom2() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 30885).isSupported) {
            return
        }
        super.exitRoom2()
        initFsmWithDiff()
    }

    /**
     * Adds the single playbackListener instance; initFsmWithDiff removes that same reference, so
     * the listener field must not be replaced between the two calls.
     */
    private fun initEnvelopeFsm() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 30886).isSupported) {
            return
        }
        playStatusHandler.addWrapper(playbackListener)
    }

    private fun initFsmWithDiff() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 30887).isSupported) {
            return
        }
        playStatusHandler.removeWrapper(playbackListener)
    }


    /**
     * Never touches the data source. The callback receives UNRECEIVED at once, a null function
     * makes the call a no-op, and null is returned because nothing asynchronous is started.
     */
    override fun readRecord(roomId: String, envelopeId: String, function: ((EnvelopeState) -> Unit)?): Disposable? {
        val result: PatchProxyResult =
            PatchProxy.proxy(arrayOf(roomId, envelopeId, function), this, changeQuickRedirect, false, 30888)
        if (result.isSupported) {
            return result.result as Disposable?
        }
        // Playback keeps no receive records, so every envelope counts as unreceived
        function?.invoke(EnvelopeState.UNRECEIVED)
        return null
    }

    /**
     * Built once per manager instance and shared by registration and removal, so both calls act on
     * the same object.
     */
    private val playbackListener: PlaybackEventAdapter = object : PlaybackEventAdapter() {
        override fun onPlayingChangedAt(isPlaying: Boolean, currentPlayerId: Long) {
            if (PatchProxy.proxy(arrayOf(isPlaying, currentPlayerId), this, changeQuickRedirect, false, 30890)
                    .isSupported
            ) {
                return
            }
            super.onPlayingChangedAt(isPlaying, currentPlayerId)
            // Only the switch to playing acts; an event with isPlaying false changes nothing. If
            // the subject holds no value yet, let skips the emission.
            if (isPlaying) {
                playbackEnded = true
                envelopeInfoSubject.value?.let {
                    // Example: a current info with state S and data d is re-emitted as OFF with
                    // the same d.
                    envelopeInfoSubject.onNext(EnvelopeStateInfo(EnvelopeState.OFF, it.data))
                }
            }
        }

        override fun onPause() {
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 30891).isSupported) {
                return
            }
            super.onPause()
            // Pausing sets the flag but, unlike playing, emits nothing.
            playbackEnded = true
        }
    }

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
