// Stand-in for the LaTeX engine's colour value (see LatexParser): an ARGB int.
package com.edu.ev.latex.common.platform.graphics

class ColorValue(val argb: Int)
