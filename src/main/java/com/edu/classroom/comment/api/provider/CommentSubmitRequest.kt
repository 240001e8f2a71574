package com.edu.classroom.comment.api.provider

import com.edu.classroom.comment.api.entity.UserEvaluationRecord
import com.google.gson.annotations.SerializedName

/**
 * JSON body of submit_evaluation: the lesson being rated, the student's record and the kind of
 * evaluation (1 for a lesson).
 */
data class CommentSubmitRequest(
        @SerializedName("evaluation_instance_id")
        val evaluationInstanceId: String,
        @SerializedName("user_evaluation_record")
        val userEvaluationRecord: UserEvaluationRecord,
        @SerializedName("evaluation_type")
        val evaluationType: Int
)
