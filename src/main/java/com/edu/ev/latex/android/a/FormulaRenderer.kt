/*
 * Renders LaTeX text at a given size and color, reporting through RenderListener.
 */
package com.edu.ev.latex.android.a

interface FormulaRenderer {
    fun render(latex: String, textSize: Int, color: Int, packages: List<String>, renderListener: RenderListener)
}
