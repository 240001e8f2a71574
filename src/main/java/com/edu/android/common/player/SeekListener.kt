/*
 * Turns the engine's seek callback into an Rx Completable: a successful seek completes the
 * emitter, and a failed one errors it.
 */
package com.edu.android.common.player

import com.ss.ttvideoengine.SeekCompletionListener
import io.reactivex.CompletableEmitter

class SeekListener(
    private val emitter: CompletableEmitter
): SeekCompletionListener {

    override fun onCompletion(success: Boolean) {
        if (success) {
            emitter.onComplete()
        } else {
            emitter.onError(Exception("seek error"))
        }
    }
}
