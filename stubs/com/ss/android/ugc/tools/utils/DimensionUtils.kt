// Stand-in for the tools SDK's dimension helpers (com.ss.android.ugc.tools.utils.DimensionUtils), outside code that
// can't be had: dp in pixels on the given screen.
package com.ss.android.ugc.tools.utils

import android.content.Context

object DimensionUtils {
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Float = dp * context.resources.displayMetrics.density
}

/** dp to pixels */
fun toPx(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density
