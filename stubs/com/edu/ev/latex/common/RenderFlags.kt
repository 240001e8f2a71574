// Stand-in for the LaTeX engine's render flags (see LatexParser): bits the renderer combines and hands to parse().
package com.edu.ev.latex.common

object RenderFlags {
    @JvmStatic fun fontFlags() = 1
    @JvmStatic fun fallbackFlags() = 2
    @JvmStatic fun primaryModeFlag() = 4
    @JvmStatic fun secondaryModeFlag() = 8
}
