/*
 * Gson model that pairs a StudyTaskType-marked integer type code with its Lesson from
 * "lesson_task"; KeciDetail holds a list of these.
 */
package com.edu.android.common.zlinkscheme

import androidx.annotation.Keep

import com.edu.android.mycourse.api.model.Lesson
import com.edu.android.mycourse.api.model.StudyTaskType
import com.google.gson.annotations.SerializedName

@Keep
data class StudyTask(
    @SerializedName("study_task_type")
    @StudyTaskType
    val studyTaskType: Int,
    @SerializedName("lesson_task")
    val lessonTask: Lesson
)
