// Stand-in for the tools SDK's UI helpers (com.ss.android.ugc.tools.utils.UiUtils), outside code that can't be had: dp
// in pixels, and whether a view lays out right to left. Called members only.
package com.ss.android.ugc.tools.utils

import android.content.Context
import android.view.View

object UiUtils {
    @JvmStatic
    fun dp2Px(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density

    @JvmStatic
    fun isRtl(view: View): Boolean = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
}
