/*
 * Gson model for one period report, pairing its Int status, link and watched flag with nested
 * timeline and task details.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.google.gson.annotations.SerializedName

/**
 * Gson binds by the JSON keys, so the JSON "desc" lands in name and "report_id" in periodReportId.
 */
data class PeriodReport(
        @SerializedName("banke_id")
        val bankeId: String,
        @SerializedName("report_id")
        val periodReportId: String,
        @SerializedName("status")
        @KeciReportStatus
        val status: Int,
        @SerializedName("desc")
        val name: String,
        @SerializedName("url")
        val url: String,
        //是否看过
        @SerializedName("is_watch")
        val isWatch: Boolean,
        @SerializedName("timeline_info")
        val timeline: Timeline,
        @SerializedName("task_info")
        val taskInfo: TaskCntDetail,
        @SerializedName("not_generate_reason")
        val notGenerateReason: String
)
