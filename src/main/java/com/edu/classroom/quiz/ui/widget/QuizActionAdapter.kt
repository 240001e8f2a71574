/*
 * Gives empty bodies for the four notification callbacks, so a subclass only has to supply the
 * user lookup and the two submit methods.
 */
package com.edu.classroom.quiz.ui.widget

import com.edu.classroom.quiz.api.model.QuizInfo
import edu.drariza.quiz.SubmitQuizResponse

abstract class QuizActionAdapter : QuizActionCallback {
    override fun onQuizIdChanged(previousQuizId: String?) {}
    override fun onInactiveMethod(quizInfo: QuizInfo?, inactiveMethod: String) {}
    override fun onSubmitError(e: Throwable?, fromPaused: Boolean) {}
    override fun onQuizSubmitted(
        quizInfo: QuizInfo?,
        baseResponse: SubmitQuizResponse,
        success: Boolean
    ) {
    }
}
