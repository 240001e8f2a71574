/*
 * Ignores each playback error; the view model subscribes it to errors() beside its reporting
 * handler.
 */
package com.edu.android.daliketang.teach.playback.viewmodel

import com.edu.classroom.playback.exception.PlaybackException
import io.reactivex.functions.Consumer

internal object NoOpPlaybackErrorConsumer : Consumer<PlaybackException> {
  override fun accept(it: PlaybackException) {
  }
}
