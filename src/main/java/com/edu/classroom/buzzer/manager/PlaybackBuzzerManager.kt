/*
 * Playback variant that keeps the base FSM handling and also listens to playback events, emitting
 * the buzzer as off when playing starts.
 */
package com.edu.classroom.buzzer.manager

import javax.inject.Inject

import com.edu.classroom.buzzer.factory.BuzzerComponent
import com.edu.classroom.context.PlaybackWrapperRegistry
import com.edu.classroom.message.fsm.FsmEventHub
import com.edu.classroom.playback.PlaybackEventAdapter

class PlaybackBuzzerManager @Inject constructor(
        buzzerRepo: BuzzerComponent,
        fsmManager: FsmEventHub,
        private var playStatusHandler: PlaybackWrapperRegistry)
    : BuzzerManagerImpl(buzzerRepo, fsmManager) {

    private var playbackFinished = false

    private val playbackListener = object : PlaybackEventAdapter() {
        override fun onPlayingChangedAt(playing: Boolean, startTimeMs: Long) {
            super.onPlayingChangedAt(playing, startTimeMs)
            if (playing) {
                playbackFinished = true
                // The switch is forced to BuzzerOff while the stored win status is kept. Nothing
                // is emitted until a buzzer has been seen.
                notifyBuzzerState(currentBuzzer, BuzzerSwitch.BuzzerOff, buzzerStatus)
            }
        }

        override fun onPause() {
            super.onPause()
            playbackFinished = true
        }
    }

    override fun init() {
        super.init()
        // The listener is registered after the FSM subscription. This private reset is separate
        // from the one in the base class.
        reset()
    }

    private fun reset() {
        playStatusHandler.addWrapper(playbackListener)
    }

    override fun release() {
        // This replaces the base release, so it only removes the listener.
        playStatusHandler.removeWrapper(playbackListener)
    }
}
