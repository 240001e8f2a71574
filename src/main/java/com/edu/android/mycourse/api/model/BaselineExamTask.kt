/*
 * Carries a baseline exam task's intro, end-time text, exam id and statuses, which Gson reads from
 * snake_case keys.
 */
package com.edu.android.mycourse.api.model

import com.google.gson.annotations.SerializedName

/**
 * isFinished is the only var, so only it can change after parsing.
 */
class BaselineExamTask (
    @SerializedName("task_intro") val taskIntro: String,
    // 考试结束时间
    @SerializedName("exam_end_time_text") val examEndTime: String,
    // 考试id
    @SerializedName("exam_id") val examId: String,
    // 考试状态
    @ExamStatus
    @SerializedName("exam_status") val examStatus: Int,
    // 用户考试状态
    @SerializedName("user_exam_status") val userExamStatus: Int,
    // 是否已完成
    @SerializedName("is_finished") var isFinished: Boolean
)
