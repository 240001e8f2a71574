/*
 * Gson model for the list of study tasks read from "study_task_list".
 */
package com.edu.android.common.zlinkscheme

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class KeciDetail(
    @SerializedName("study_task_list")
    val studyTasks: List<StudyTask>
)
