/*
 * Maps one JSON entry that pairs a task type with a count and a display text.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.edu.android.mycourse.api.model.StudyTaskType
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect

/**
 * taskType is a plain Int annotated with StudyTaskType rather than a typed value.
 */
data class TaskCntDetail(
    @SerializedName("task_type")
    @StudyTaskType
    val taskType: Int,
    @SerializedName("count")
    val count: Int,
    @SerializedName("text")
    val text: String
){
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
