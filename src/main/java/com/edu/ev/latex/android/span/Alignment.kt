package com.edu.ev.latex.android.span

/** Where a view answer sits in its blank's line: top, centre or bottom. */
enum class Alignment {
    TOP, CENTER, BOTTOM
}
