/*
 * Declares a quiz view that reports its quiz mode. The default showQuiz body only writes the
 * current mode to the debug log.
 */
package com.edu.classroom.quiz.ui.widget

import com.edu.classroom.quiz.api.QuizLogger
import com.edu.classroom.quiz.api.model.QuizInfo

interface QuizView {

    companion object

    fun getQuizMode(): Int


    fun showQuiz(roomId: String, quizInfo: QuizInfo?, isForce: Boolean = false) {
        QuizLogger.logDebug("startQuiz quizMode ${getQuizMode()}")
    }

}
