/*
 * Gson-mapped record of a lesson's teacher and its is_living flag, both read from JSON keys.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.edu.android.course.api.model.Teacher
import com.google.gson.annotations.SerializedName

data class AQLessonInfo(
    @SerializedName("live_lesson_teacher") val teacher: Teacher,
    @SerializedName("is_living") val isLiving: Boolean,
)
