// Stand-in for the tools SDK's UI helpers (com.ss.android.ugc.tools.utils.UiUtils), outside code that can't be had:
// whether a view lays out right to left (dp in pixels is DimensionUtils'). Called members only.
package com.ss.android.ugc.tools.utils

import android.view.View

object UiUtils {
    @JvmStatic
    fun isRtl(view: View): Boolean = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
}
