// Stand-in for the cashier SDK's (CJPay) canvas dimension helper: density-independent pixels to pixels.
package com.android.ttcjpaysdk.base.canvas

import android.content.Context

object DimensionUtils {
    @JvmStatic
    fun toPx(dp: Float, context: Context): Float = dp * context.resources.displayMetrics.density

    @JvmStatic
    fun toPxInt(dp: Float, context: Context): Int = (toPx(dp, context) + 0.5f).toInt()

    @JvmStatic
    fun dpToPx(dp: Float, context: Context): Int = toPxInt(dp, context)
}
