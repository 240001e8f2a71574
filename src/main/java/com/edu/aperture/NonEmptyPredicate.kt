/*
 * Passes only non-empty lists, dropping windows in which no audio arrived.
 */
package com.edu.aperture

import com.edu.classroom.base.record.AudioBufferPool.AudioBuffer
import io.reactivex.functions.Predicate

object NonEmptyPredicate : Predicate<List<AudioBuffer>> {
    override fun test(buffers: List<AudioBuffer>): Boolean {
        return buffers.isNotEmpty()
    }
}
