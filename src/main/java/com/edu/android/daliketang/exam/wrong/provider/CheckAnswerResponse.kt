/*
 * Result of an answer check; Gson fills both fields by reflection, and WrongQuestionProvider runs
 * processTree on the ExamData before emitting it.
 */
package com.edu.android.daliketang.exam.wrong.provider

import com.edu.android.exam.api.ExamData
import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

class CheckAnswerResponse : BaseResponse() {
    @SerializedName("question_correct")
    lateinit var questionCorrectInfo: ExamData
        private set
    @SerializedName("wrong_times")
    var wrongTimes: Int = 0
        private set
}
