/*
 * Maps a list of pooled audio buffers to a WavEncoder, either as an RxJava Function or by a direct
 * call.
 */
package com.edu.classroom.follow

import com.edu.classroom.base.record.AudioBufferPool
import com.edu.classroom.base.record.WavEncoder
import io.reactivex.functions.Function

object AudioRecordMapper : Function<List<AudioBufferPool.AudioBuffer>, WavEncoder> {
  @Suppress("OverridingDeprecatedMember")
  override fun apply(t: List<AudioBufferPool.AudioBuffer>): WavEncoder = toAudioRecord(t)

  /**
   * Each call builds a new encoder over the given list with the fixed arguments 16000, 16 and 2.
   */
  fun toAudioRecord(list: List<AudioBufferPool.AudioBuffer>): WavEncoder =
      WavEncoder(16000, 16, 2, list)
}
