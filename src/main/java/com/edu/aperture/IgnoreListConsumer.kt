/*
 * Success callback that drops the concatenated audio buffer list it receives.
 */
package com.edu.aperture

import com.edu.classroom.base.record.AudioBufferPool.AudioBuffer
import io.reactivex.functions.Consumer

object IgnoreListConsumer : Consumer<List<AudioBuffer>> {
    override fun accept(buffers: List<AudioBuffer>) {}
}
