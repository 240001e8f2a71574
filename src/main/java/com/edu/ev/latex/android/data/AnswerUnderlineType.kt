package com.edu.ev.latex.android.data

/** How an answer blank is underlined: a solid or a dashed line. */
enum class AnswerUnderlineType {
    LINE, DASHED_LINE
}
