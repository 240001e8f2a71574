// Stand-in for the tools SDK's header offset calculator (com.ss.android.ugc.tools.view.widget.adapter.stickyheader
// .calculator), outside code that can't be had: fills the rectangle a sticky header takes.
package com.ss.android.ugc.tools.view.widget.adapter.stickyheader.calculator

import android.graphics.Rect
import android.view.View

interface HeaderOffsetCalculator {
    fun calculateOffset(outRect: Rect, header: View)
}
