/*
 * Formats a float time value as duration text, with toLong dropping the fraction.
 */
package com.edu.android.daliketang.teach.playback.viewmodel

import com.edu.classroom.base.utils.TimeFormatter
import io.reactivex.functions.Function

internal object ProgressTextMapper : Function<Float, String> {
  override fun apply(t: Float) = TimeFormatter.formatDuration(t.toLong())
}
