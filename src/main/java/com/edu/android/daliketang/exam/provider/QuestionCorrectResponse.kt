/*
 * Holds the corrected exam data from question_correct; reading questionCorrect before Gson has set
 * it throws.
 */
package com.edu.android.daliketang.exam.provider

import com.edu.android.exam.api.ExamData
import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

class QuestionCorrectResponse : BaseResponse() {
    @SerializedName(value = "question_correct")
    lateinit var questionCorrect: ExamData
        private set
}
