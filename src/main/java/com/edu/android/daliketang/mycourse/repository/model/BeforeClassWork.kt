/*
 * Holds one pre-class work item as Gson reads it: its name, study task count and per-task count
 * breakdown.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.google.gson.annotations.SerializedName

class BeforeClassWork(
    @SerializedName("work_name") val workName: String,
    @SerializedName("study_task_cnt") val studyTaskCount: Int,
    @SerializedName("task_cnt_detail_list") val taskList: List<TaskCntDetail>
)
