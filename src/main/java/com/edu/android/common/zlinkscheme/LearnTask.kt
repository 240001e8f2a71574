/*
 * Gson response model for one learning task: an integer type code marked with StudyTaskType, plus
 * one nullable field for each task kind, so any kind missing from the JSON stays null.
 */
package com.edu.android.common.zlinkscheme

import androidx.annotation.Keep

import com.edu.android.mycourse.api.model.ExamTask
import com.edu.android.mycourse.api.model.HomeworkTask
import com.edu.android.mycourse.api.model.StudyTaskType
import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * The speech, subjective, video and interactive fields reuse the HomeworkTask type. Homework,
 * exam, preview and speech are var, so they can be replaced after parsing.
 */
@Keep
data class LearnTask(
    @SerializedName("study_task_type")
    @StudyTaskType
    val studyTaskType: Int,
    @SerializedName("homework_task")
    var homeworkTask: HomeworkTask?,
    @SerializedName("examination_task")
    var examTask: ExamTask?,
    @SerializedName("preview_task")
    var previewTask: ZlinkPreviewTask?,
    @SerializedName("speech_task")
    var speechTask: HomeworkTask?,
    @SerializedName("subjective_task")
    val subjectiveTask: HomeworkTask?,
    @SerializedName("video_task")
    val videoTask: HomeworkTask?,
    @SerializedName("interactive_task")
    val interactiveTask: HomeworkTask?
) : BaseResponse()
