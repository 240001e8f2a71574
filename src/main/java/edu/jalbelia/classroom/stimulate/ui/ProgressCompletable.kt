/*
 * Plays the AudioPlayer sound for the given value on subscribe, then completes the observer once
 * the play call returns.
 */
package edu.jalbelia.classroom.stimulate.ui

import edu.jalbelia.classroom.base.audio.AudioPlayer
import io.reactivex.CompletableObserver
import io.reactivex.CompletableSource

class ProgressCompletable(private val value: Int) : CompletableSource {

    override fun subscribe(observer: CompletableObserver) {
        AudioPlayer.getInstance().play(value)
        observer.onComplete()
    }
}
