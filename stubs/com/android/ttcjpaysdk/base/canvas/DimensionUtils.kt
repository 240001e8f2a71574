// Stand-in for the cashier SDK's (CJPay) canvas dimension helper: density-independent pixels to pixels, whole
// or fractional.
package com.android.ttcjpaysdk.base.canvas

import android.content.Context

object DimensionUtils {
    @JvmStatic
    fun dpToPx(dp: Float, context: Context): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun toPx(dp: Float, context: Context): Float = dp * context.resources.displayMetrics.density
}
