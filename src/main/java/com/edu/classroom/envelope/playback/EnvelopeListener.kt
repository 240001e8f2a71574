/*
 * Callback that EnvelopePlaybackViewModel invokes when an envelope reaches the UNRECEIVED state.
 */
package com.edu.classroom.envelope.playback

interface EnvelopeListener {

    /**
     * 展示红包view
     */
    fun showEnvelopView()
}
