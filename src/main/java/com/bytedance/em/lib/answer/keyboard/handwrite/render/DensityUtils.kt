/*
 * Converts dp to pixels, rounding to nearest: 10 dp at density 2.75 is 27.5, giving 28.
 */
package com.bytedance.em.lib.answer.keyboard.handwrite.render

import android.content.Context

object DensityUtils {
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
