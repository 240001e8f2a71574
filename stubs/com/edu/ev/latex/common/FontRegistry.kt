// Stand-in for the LaTeX engine's font registry (see LatexParser): the engine's math fonts are not shipped, so its
// primary math font is the platform's default typeface (FontChecker then finds the LaTeX fonts missing and the
// renderer shows formulas from their images).
package com.edu.ev.latex.common

import android.graphics.Typeface

class FontRegistry private constructor() {
    class Font(private val typeface: Typeface) {
        fun typeface(): Typeface = typeface
    }

    class MathFonts {
        fun primary(): Font = Font(Typeface.DEFAULT)
    }

    fun mathFonts(): MathFonts = MathFonts()

    companion object {
        private val INSTANCE = FontRegistry()

        @JvmStatic
        fun instance(): FontRegistry = INSTANCE
    }
}
