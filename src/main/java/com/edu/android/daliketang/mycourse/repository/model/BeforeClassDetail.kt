/*
 * Gson-mapped before-class detail holding a work name, xiaoban_id, finish and status values, and a
 * StudyTask list.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.edu.android.mycourse.api.model.UserBankeStatus
import com.google.gson.annotations.SerializedName

class BeforeClassDetail(
    @SerializedName("work_name") val workName: String,
    @SerializedName("xiaoban_id") val xiaoban_id: String,
    @SerializedName("banke_has_finish") val bankeHasFinish: Boolean?,
    @SerializedName("user_banke_status") @UserBankeStatus val bankeStatus: Int?,
    @SerializedName("study_task_list") val studyTasks: List<StudyTask>,
)
