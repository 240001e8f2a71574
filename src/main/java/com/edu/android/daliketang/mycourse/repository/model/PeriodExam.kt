/*
 * Gson model for one period exam, mapping its snake_case JSON keys onto typed properties,
 * including nested task count details and a timeline.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.google.gson.annotations.SerializedName

/**
 * Status fields differ in form: period_status becomes a Keci.Status value, while the today and
 * process statuses stay raw Ints that Gson fills directly, ignoring their marker annotations.
 */
data class PeriodExam(
        @SerializedName("period_exam_id")
        val periodExamId: String,//模考编号
        @SerializedName("period_name")
        val periodName: String,
        @SerializedName("period_time")
        val periodTime: String,
        @SerializedName("period_status")
        val periodStatus: Keci.Status,
        @SerializedName("banke_id")
        val bankeId: String,
        @SerializedName("period_study_task_cnt")
        val periodStudyTaskCount: Int,
        @SerializedName("task_cnt_detail_list")
        val taskList: List<TaskCntDetail>,
        @SerializedName("timeline_info")//时间线
        val timeLine: Timeline,
        @SerializedName("period_today_status")
        @KeciTodayStatus
        val periodTodayStatus: Int,
        @SerializedName("period_exam_no")
        val periodExamNo: Int,//模考编号
        @SerializedName("process_status")
        @ProcessStatus
        val processStatus: Int//过程状态

)
