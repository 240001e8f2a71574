package com.edu.ev.latex.common.platform

import android.graphics.Paint
import android.graphics.Rect
import android.util.Log
import com.edu.ev.latex.common.FontRegistry

/**
 * Checks if LaTeX fonts are installed
 */
object FontChecker {
    /**
     * Computed when FontChecker is first used, so LatexConfiguration.init must run before that.
     * Dividing by 72 points per inch converts points to pixels.
     */
    val scaleFactor = LatexConfiguration.context.xdpi / 72.0

    /**
     * Checks if we can load the LaTeX fonts by measuring the glyph "\u00A1".
     *
     * First, we measure the glyph using the default font. Then, we measure it again
     * with the LaTeX typeface and compare the bounds.
     */
    internal fun isFontAvailable(): Boolean {
        val paint = Paint()
        val bounds = Rect()
        paint.getTextBounds("\u00A1", 0, 1, bounds)
        val height = bounds.height()

        paint.typeface = FontRegistry.instance().mathFonts().primary().typeface()
        paint.getTextBounds("\u00A1", 0, 1, bounds)
        Log.e("lll","rect "+bounds)
        // The LaTeX typeface must change the glyph's height from the default and make it wider
        // than tall.
        return height != bounds.height() && bounds.width() > bounds.height()
    }
}
