/*
 * Subscriber for the quiz-list Result. A success triggers nothing, and a failure that is an
 * ApiServerException only has its errNo read.
 */
package com.edu.classroom.quiz

import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.quiz.api.model.QuizInfo
import edu.drariza.quiz.GetUserFullQuizRecordResponse
import io.reactivex.functions.Consumer
import kotlin.Pair
import kotlin.Result

val SubmitResultConsumer = Consumer<Result<Pair<GetUserFullQuizRecordResponse, List<QuizInfo>>>> {
    it.onFailure {
        if (it is ApiServerException) {
            it.errNo
        }
    }
}
