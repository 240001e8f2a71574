/*
 * Success counterpart of ErrorToResultMapper: logs a successful quiz-list fetch and wraps the
 * record response and its quiz list in a successful Result, so both paths share one output type.
 */
package com.edu.classroom.quiz

import com.edu.classroom.quiz.api.QuizLogger
import com.edu.classroom.quiz.api.model.QuizInfo
import edu.drariza.quiz.GetUserFullQuizRecordResponse
import io.reactivex.functions.Function
import kotlin.Pair
import kotlin.Result

val PairToResultMapper =
        Function<Pair<GetUserFullQuizRecordResponse, List<QuizInfo>>, Result<Pair<GetUserFullQuizRecordResponse, List<QuizInfo>>>> {
            QuizLogger.logGetQuizListSuccess()
            return@Function Result.success(it)
        }
