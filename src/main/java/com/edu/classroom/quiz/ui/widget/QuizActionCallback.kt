/*
 * Declares what a quiz host supplies: the room user's info, and submission of whole-quiz or
 * per-option answers as nullable RxJava Singles, so callers must handle a null request. It also
 * declares the notices it receives for quiz id changes, inactive methods, submit errors and submit
 * results.
 */
package com.edu.classroom.quiz.ui.widget

import com.edu.classroom.quiz.api.model.QuizInfo
import edu.drariza.common.RoomUserBaseInfo
import edu.drariza.quiz.SubmitOptionResponse
import edu.drariza.quiz.SubmitQuizResponse
import edu.drariza.quiz.UserOptionAnswer
import edu.drariza.quiz.UserQuizAnswer
import io.reactivex.Single

interface QuizActionCallback {
    fun getRoomUserBaseInfo(): RoomUserBaseInfo?
    fun submitQuizAnswer(
        answer: UserQuizAnswer,
        fromPaused: Boolean,
        fromSubmitAll: Boolean,
        duration: Long
    ): Single<SubmitQuizResponse>?

    fun submitOptionAnswer(
        quizId: String,
        questionId: String,
        answerMap: Map<String, UserOptionAnswer>
    ): Single<SubmitOptionResponse>?

    fun onInactiveMethod(quizInfo: QuizInfo?, inactiveMethod: String)
    fun onQuizIdChanged(previousQuizId: String?)
    fun onSubmitError(e: Throwable?, fromPaused: Boolean)
    fun onQuizSubmitted(quizInfo: QuizInfo?, baseResponse: SubmitQuizResponse, success: Boolean)
}
