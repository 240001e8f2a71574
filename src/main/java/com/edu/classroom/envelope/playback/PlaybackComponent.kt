/*
 * Declares an entry point that injects dependencies into an EnvelopePlaybackFragment instance.
 */
package com.edu.classroom.envelope.playback

interface PlaybackComponent {

    fun inject(fragment: EnvelopePlaybackFragment)
}
