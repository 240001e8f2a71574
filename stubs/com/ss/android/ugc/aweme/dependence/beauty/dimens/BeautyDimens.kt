// Stand-in for the beauty SDK's panel dimensions (com.ss.android.ugc.aweme.dependence.beauty.dimens), outside code that
// can't be had: the beauty list's item margins and the panel's width, in pixels. Called members only.
package com.ss.android.ugc.aweme.dependence.beauty.dimens

import android.content.Context

object BeautyDimens {
    private fun px(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density

    /** the margin after each item */
    fun getOuterMargin(context: Context): Float = px(context, 4f)

    /** the margin before the first item and after the last */
    fun getInnerMargin(context: Context): Float = px(context, 16f)

    fun getPanelWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
