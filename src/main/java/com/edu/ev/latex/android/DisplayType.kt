package com.edu.ev.latex.android

/** How an image of a question's text is laid out: in the line, or on a line of its own. */
enum class DisplayType {
    INLINE, BLOCK
}
