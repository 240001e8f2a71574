/*
 * Do-nothing callback that PlaybackViewModel.seekTo passes as the seek's completion handler.
 */
package com.edu.android.daliketang.teach.playback.viewmodel

internal object NoOpAction : () -> Unit {
  override fun invoke() {
  }
}
