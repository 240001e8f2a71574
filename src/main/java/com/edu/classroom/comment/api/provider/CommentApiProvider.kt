package com.edu.classroom.comment.api.provider

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.network.BaseResponse
import com.edu.classroom.comment.api.entity.UserEvaluationRecord
import com.edu.classroom.comment.api.provider.apiservice.CommentApiService
import io.reactivex.Single

/**
 * Sends the class rating through the classroom's network stack.
 */
class CommentApiProvider private constructor() {

    private val service: CommentApiService by lazy {
        ClassroomConfig2.get().networkExecutor.create(CommentApiService::class.java)
    }

    /**
     * The lesson id is sent as the evaluation instance, with evaluation type 1 (a lesson).
     */
    fun submitEvaluation(lessonId: String, record: UserEvaluationRecord): Single<BaseResponse> =
            service.submitCommentV3(CommentSubmitRequest(lessonId, record, 1))

    companion object {
        @JvmStatic
        val instance: CommentApiProvider by lazy { CommentApiProvider() }
    }
}
