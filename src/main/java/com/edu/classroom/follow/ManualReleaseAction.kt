/*
 * Wraps one WavEncoder in an RxJava Action whose run sets the encoder's source to a fixed string.
 */
package com.edu.classroom.follow

import com.edu.classroom.base.record.WavEncoder
import io.reactivex.functions.Action

/**
 * <p>以 manual_release 通知 WavEncoder</p>
 */
class ManualReleaseAction(private val wavEncoder: WavEncoder) : Action {

  override fun run() {
    wavEncoder.setSource("manual_release")
  }
}
