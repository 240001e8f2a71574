package com.edu.classroom.quiz.ui.provider

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.quiz.ui.provider.apiservice.QuizService
import io.reactivex.Single

/**
 * Fetches the learner's record of a quiz through the quiz service's user record call.
 */
class QuizRecordProvider private constructor() {

    private val service by lazy { ClassroomConfig2.get().networkExecutor.create(QuizService::class.java) }

    fun requestQuizRecord(roomId: String, quizId: String): Single<QuizRecordResponse> =
        service.getQuizRecord(roomId, quizId, null)

    companion object {
        private val provider by lazy { QuizRecordProvider() }

        @JvmStatic
        fun getInstance() = provider
    }
}
