/*
 * Notified when the current quiz id changes and when a quiz's ended flag changes.
 */
package com.edu.classroom.quiz.ui.widget

interface QuizEventListener {
    fun onQuizIdChanged(quizId: String)

    fun onQuizStateChanged(quizId: String, end: Boolean)
}
