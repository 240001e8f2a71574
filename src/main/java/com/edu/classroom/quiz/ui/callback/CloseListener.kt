/*
 * Callback run when the quiz panel reports that it was closed.
 */
package com.edu.classroom.quiz.ui.callback

interface CloseListener : QuizListener {
    fun onClose()
}
