// Stand-in for the LaTeX engine's graphics context over an Android canvas (see LatexParser).
package com.edu.ev.latex.common.platform.graphics

import android.graphics.Canvas

class CanvasGraphics(val canvas: Canvas)
