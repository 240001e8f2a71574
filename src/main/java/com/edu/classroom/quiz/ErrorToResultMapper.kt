/*
 * Logs a failed quiz-list fetch and wraps the error in a failed Result, so the error travels
 * downstream as a value of the same type as the success path.
 */
package com.edu.classroom.quiz

import com.edu.classroom.quiz.api.QuizLogger
import com.edu.classroom.quiz.api.model.QuizInfo
import edu.drariza.quiz.GetUserFullQuizRecordResponse
import io.reactivex.functions.Function
import kotlin.Pair
import kotlin.Result

val ErrorToResultMapper =
        Function<Throwable, Result<Pair<GetUserFullQuizRecordResponse, List<QuizInfo>>>> {
            QuizLogger.logGetQuizListFailed(it)
            return@Function Result.failure(it)
        }
