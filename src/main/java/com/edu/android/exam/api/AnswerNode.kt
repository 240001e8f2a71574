/*
 * Gson-mapped answer tree for one question, holding its answers, images, optional video and child
 * nodes for sub-questions. The auto-fill flag and image propagation both act on image status
 * values, and propagated image lists are shared between nodes.
 */
package com.edu.android.exam.api

import com.google.gson.annotations.SerializedName

data class AnswerNode(
    @SerializedName("question_id") val questionId: String,
    @SerializedName("question_type") @QuestionType val questionType: Int,
    @SerializedName("sub_index") val subIndex: Int,
    @SerializedName("ans_video") var answerVideo: AnswerVideo?,
) {
    @SerializedName("answers")
    var answers: ArrayList<UserAnswer>? = null

    @SerializedName("ans_images")
    var answerImages: ArrayList<UploadImage>? = null

    @SerializedName("sub_answers")
    var subAnswers: List<AnswerNode> = emptyList()

    /**
     * 置为 true 时，把状态为 2 的答案图片重置为 0
     */
    @Transient
    var autoFillEnabled: Boolean = true
        set(value) {
            field = value
            // Turning the flag on resets every status-2 image to 0, so [2, 1, 0] becomes [0, 1, 0]
            // and needsAutoFill() is true right after. Turning it off changes nothing.
            if (value) {
                answerImages?.takeIf { it.isNotEmpty() }?.forEach {
                    if (it.status == 2) {
                        it.status = 0
                    }
                }
            }
        }

    /**
     * 开关打开且没有状态为 2 的答案图片时返回 true
     */
    fun needsAutoFill(): Boolean {
        // A null image list counts as having no status-2 image.
        return autoFillEnabled && (answerImages?.none { it.status == 2 } ?: true)
    }

    //将该题答案图片填充到每一个类型为 3 的子题答案中
    fun propagateAnswerImages(
        list: ArrayList<UploadImage>
    ) {
        this.answerImages = list
        // Every visited node gets the same list object, and recursion only goes down through
        // type-3 children.
        subAnswers.forEach { subNode ->
            if (subNode.questionType == 3) {
                subNode.propagateAnswerImages(list)
            }
        }
    }
}
