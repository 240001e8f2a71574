/*
 * Rounds a float percentage to the nearest Int, so 42.5f becomes 43.
 */
package com.edu.android.daliketang.teach.playback.viewmodel

import io.reactivex.functions.Function
import kotlin.math.roundToInt

internal object ProgressToIntMapper : Function<Float, Int> {
  override fun apply(t: Float) = t.roundToInt()
}
