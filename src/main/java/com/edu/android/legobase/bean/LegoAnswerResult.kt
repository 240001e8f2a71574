/*
 * Gson-mapped answer submission whose fields stay private; only the question list and the user
 * answers are exposed, and either may be null.
 */
package com.edu.android.legobase.bean

import com.google.gson.annotations.SerializedName

data class LegoAnswerResult(
    @SerializedName(value = "submit_type")
    private val submitType: String?,
    @SerializedName(value = "questions")
    private val userQuestions: List<UserQuestion>?,
    @SerializedName(value = "status")
    private val status: String?,
    @SerializedName(value = "page_index")
    private val pageIndex: Int?,
    @SerializedName("user_answer")
    private val userAnswer: List<UserAnswer>?,
    @SerializedName("question_source")
    private val questionSource: Int?
) {
    /**
     * Declared in the body, so it sits outside the data class's equals, hashCode and copy.
     */
    var resultKey: String = ""

    fun getUserQuestions(): List<UserQuestion>? {
        return userQuestions
    }

    fun getUserAnswer(): List<UserAnswer>? {
        return userAnswer
    }
}
