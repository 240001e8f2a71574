/*
 * Request body for checking one answer to a wrong-book question, serialized by Gson under the
 * annotated snake_case names and sent by WrongQuestionProvider.checkQuestionAnswer.
 */
package com.edu.android.daliketang.exam.wrong.provider

import com.edu.android.exam.api.AnswerNode
import com.edu.android.exam.api.QuestionType
import com.google.gson.annotations.SerializedName

class CheckAnswerRequest(
    @SerializedName("ea_item_id")
    private val ea_item_id: String,
    @SerializedName("answer_id")
    private val answerId: String?,
    @SerializedName("answer_node")
    private val answerNode: AnswerNode,
    @SerializedName("ques_seq")
    private val quesSeq: Int,
    @CheckType @SerializedName("check_type") private val checkType: Int,
    @QuestionType @SerializedName("ques_type") private val questionType: Int,
    subjectiveResult: Boolean? = null
) {
    // 1 = correct, 2 = wrong; left unset when no subjective result is given
    @SerializedName("subjective_result")
    private var subjectiveResult: Int? = null

    init {
        // Inside init the name refers to the nullable Boolean constructor parameter, not the Int
        // property, so true stores 1, false stores 2, and null leaves the property null.
        if (subjectiveResult != null) {
            this.subjectiveResult = if (subjectiveResult) {
                1
            } else {
                2
            }
        }
    }
}
