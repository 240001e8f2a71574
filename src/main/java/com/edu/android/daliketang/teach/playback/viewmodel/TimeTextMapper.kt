/*
 * Formats an Int progress value as duration text for the title, widening it to Long.
 */
package com.edu.android.daliketang.teach.playback.viewmodel

import com.edu.classroom.base.utils.TimeFormatter
import io.reactivex.functions.Function

internal object TimeTextMapper : Function<Int, String> {
  override fun apply(t: Int) = TimeFormatter.formatDuration(t.toLong())
}
