// Stand-in for the LaTeX engine core (com.edu.ev.latex.common: parser, atoms, fonts, box layout), which the tree lacks
// and which would outgrow all its callers: parse() checks that braces balance (an error goes to the handler) and lays
// the formula out as one line of plain text in the given text size, one element per top-level line (\\).
package com.edu.ev.latex.common

import com.edu.ev.latex.common.exception.ErrorHandler

object LatexParser {
    @JvmStatic
    fun parse(latex: String, textSize: Float, errorHandler: ErrorHandler?, flags: Int): LatexElement {
        var depth = 0
        for (c in latex) {
            if (c == '{') depth++ else if (c == '}') depth--
            if (depth < 0) break
        }
        if (depth != 0) errorHandler?.handleError(IllegalArgumentException("unbalanced braces in formula: $latex"))
        val lines = latex.split("\\\\").map { it.trim() }.filter { it.isNotEmpty() }
        return LatexElement(latex, textSize, flags, lines.map { LatexElement(it, textSize, flags, emptyList()) })
    }
}
