package com.edu.android.exam.api

import com.google.gson.annotations.SerializedName

/**
 * 提交作答请求
 */
class ExamAnswerSubmit(
    id: String,
    userAnswersMap: Map<String, AnswerNode>
) {
    /**
     * 考试 ID
     */
    @SerializedName("examination_id")
    val examinationId: String = id

    /**
     * 所有答案
     */
    @SerializedName("answer_map")
    val answerMap: Map<String, AnswerNode> = userAnswersMap

}
