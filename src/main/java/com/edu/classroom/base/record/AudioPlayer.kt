/*
 * Plays audio, with an optional callback run when playback completes.
 */
package com.edu.classroom.base.record

interface AudioPlayer {
    fun play(onCompleteListener: (() -> Unit)? = null)
}
