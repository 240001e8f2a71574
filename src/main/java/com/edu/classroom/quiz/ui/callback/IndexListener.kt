/*
 * Callback receiving the new question index from the quiz panel.
 */
package com.edu.classroom.quiz.ui.callback

interface IndexListener  : QuizListener{
    fun onIndexChanged(index: Int)
}
