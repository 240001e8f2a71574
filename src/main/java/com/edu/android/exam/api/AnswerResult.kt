/*
 * Holds one answer's Gson-mapped id, user answer, state code and speech correction.
 */
package com.edu.android.exam.api

import com.google.gson.annotations.SerializedName

class AnswerResult {
    @SerializedName("answer_id")
    var answerId: Int = 0

    @SerializedName("answer")
    var answer: UserAnswer? = null

    @SerializedName("answer_state")
    var answerState: Int = 0

    /**
     * Reading it before it is set throws.
     */
    @SerializedName("speech_answer_result")
    lateinit var speechAnswerResult: SpeechCorrection
}
