/*
 * Holds an interactive exercise result parsed from JSON, plus a study task that the caller
 * attaches afterwards.
 */
package com.edu.android.daliketang.exam.entity

import com.edu.android.daliketang.mycourse.repository.model.StudyTask
import com.edu.android.exam.api.UserExamination
import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

class InteractiveResultResponse(
        @SerializedName("cost_time") val costTime: String,
        @SerializedName("submit_rate") val submitRate: String,
        @SerializedName("user_exam") val examination: UserExamination
) : BaseResponse() {

    /**
     * Gson skips transient fields, so this is never read from or written to JSON.
     */
    @Transient
    var studyTask: StudyTask? = null

    /**
     * Gives 0 when no study task is set.
     */
    val studyTaskType: Int
        get() = studyTask?.studyTaskType ?: 0

}
