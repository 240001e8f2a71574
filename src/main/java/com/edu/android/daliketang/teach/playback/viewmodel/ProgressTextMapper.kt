package com.edu.android.daliketang.teach.playback.viewmodel

import com.edu.android.daliketang.playback.util.PlaybackFormatter
import io.reactivex.functions.Function

internal object ProgressTextMapper : Function<Float, String> {
  /**
   * Drops the fraction before formatting, e.g. 30000.9 becomes 30000.
   */
  override fun apply(t: Float) = PlaybackFormatter.format(t.toLong())
}
