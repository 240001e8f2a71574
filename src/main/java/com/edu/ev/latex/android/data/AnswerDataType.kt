package com.edu.ev.latex.android.data

/** What an answer blank holds: nothing yet, a string, a drawable, or a view. */
enum class AnswerDataType {
    NONE, STRING, DRAWABLE, VIEW
}
