/*
 * Callback run when the quiz panel reports a submit.
 */
package com.edu.classroom.quiz.ui.callback

interface SubmitListener : QuizListener {
    fun onSubmit()
}
