/*
 * Reuses DotLineTag drawing with 6dp dashes and 3dp gaps; this init runs after the parent's field
 * defaults, so it overrides them.
 */
package com.edu.ev.latex.android.span.tag

import com.edu.ev.latex.common.platform.LatexConfiguration
import com.edu.ev.latex.common.platform.dipToPx

/**
 * 虚线 Span
 */
class DashLineTag : DotLineTag() {
    init {
        setDashOn(LatexConfiguration.context.dipToPx(6).toFloat())
        setDashOff(LatexConfiguration.context.dipToPx(3).toFloat())
    }
}
