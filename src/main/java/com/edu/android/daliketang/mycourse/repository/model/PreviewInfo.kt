/*
 * Gson model of one preview, mapping snake_case JSON keys onto Kotlin properties through
 * @SerializedName; PreviewInfoResponse and PreviewResultResponse both nest it.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.edu.android.exam.api.UserExamination
import com.edu.android.mycourse.api.model.PreviewStatus
import com.google.gson.annotations.SerializedName

/**
 * userExam is the only nullable property, so a reply without user_exam is allowed. examId is read
 * from examination_id, and the video duration comes both as an Int and as display text.
 */
data class PreviewInfo(
    @SerializedName("preview_id")
    val previewId: String,
    @SerializedName("preview_template_id")
    val previewTemplateId: String,
    @PreviewStatus
    @SerializedName("preview_status")
    val previewStatus: Int,
    @SerializedName("start_time")
    val startTime: Int,
    @SerializedName("end_time")
    val endTime: Int,
    @SerializedName("preview_vid")
    val previewVid: String,
    @SerializedName("examination_id")
    val examId: String,
    @SerializedName("user_exam")
    val userExam: UserExamination?,
    @SerializedName("question_cnt")
    val questionCount: Int,
    @SerializedName("video_duration")
    val videoDuration: Int,
    @SerializedName("video_duration_text")
    val videoDurationTxt: String
)
