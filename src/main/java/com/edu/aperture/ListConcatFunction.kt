/*
 * Reducer that returns a new list holding b1's buffers followed by b2's.
 */
package com.edu.aperture

import com.edu.classroom.base.record.AudioBufferPool.AudioBuffer
import io.reactivex.functions.BiFunction

object ListConcatFunction :
    BiFunction<List<AudioBuffer>, List<AudioBuffer>, List<AudioBuffer>> {
    override fun apply(b1: List<AudioBuffer>, b2: List<AudioBuffer>): List<AudioBuffer> {
        return b1 + b2
    }
}
