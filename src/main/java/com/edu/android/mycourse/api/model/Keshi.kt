/*
 * Holds one Keshi record as Gson reads it from JSON: each @SerializedName maps a snake_case key to
 * a property, and the nested State enum turns the "status" value into a constant. Only
 * isFinishWatch is a var, so it is the one field that can change after parsing.
 */
package com.edu.android.mycourse.api.model

import com.google.gson.annotations.SerializedName

/**
 * Gson can build this class without running its constructor, so the lessonId default may not apply
 * and a missing key can leave a non-null property null.
 */
data class Keshi(
    @SerializedName("keshi_id") val keshiId: String,
    @SerializedName("room_id") val roomId: Long,
    @SerializedName("keshi_name") val keshiName: String,
    @SerializedName("teacher_id") val teacherId: String,
    @SerializedName("teacher_name") val teacherName: String,
    @SerializedName("keshi_start_time") val startTime: Long,
    @SerializedName("keshi_end_time") val endTime: Long,
    @SerializedName("status") val keshiState: State,
    @SerializedName("enter_time") val enterTime: Long,
    //课节类型
    @SerializedName("keshi_type") val keshiType: Int,
    //考试ID
    @SerializedName("examination_id") val examination_id: String,
    //考试状态
    @SerializedName("exam_status") @ExamStatus val examStatus: Int,
    //是否进入考试,true已进入考试，false 尚未进入考试
    @SerializedName("exam_entered") val examEntered: Boolean,
    //是否提交考试答案，true，已提交考试答案
    @SerializedName("exam_submited") val examSubmitted: Boolean,
    //"cwId"：用于判断是否有课件
    @SerializedName("cw_id") val materialStatus: String,
    //"homework":课后作业
    @SerializedName("homework") val homework: Homework?,
    //授课模式
    @SerializedName("teach_mode") val teachMode: Int,
    @SerializedName("lesson_id") val lessonId: String = "",
    @SerializedName("keshi_date") val keshiDate: String,
    @SerializedName("keshi_real_duration") val keshiDuration: String,
    @SerializedName("show_replay") val showPlayback: Boolean,
    // 课次id
    @SerializedName("keci_id") val keciId: String,
    @SerializedName("video_task") val videoTask: HomeworkTask,
    @SerializedName("is_finish_watch") var isFinishWatch: Boolean,
    @SerializedName("video_model") val videoModel: String,
    @SerializedName("cover_url") val coverUrl: String
) {

    // Gson matches the status value against each constant's @SerializedName string, so 2 or "2"
    // gives LIVE, while an unmatched value such as "9" gives null rather than UNKNOWN.
    enum class State {
        @SerializedName("0")
        UNKNOWN,

        @SerializedName("1")
        NO_START,

        @SerializedName("2")
        LIVE,

        @SerializedName("3")
        FINISHED,

        @SerializedName("4")
        PLAYBACK
    }
}
