/*
 * Wraps the next study task returned by the server. Gson fills studyTask from "study_task", and
 * the property is nullable, so a response may carry no task.
 */
package com.edu.android.daliketang.exam.entity

import com.edu.android.daliketang.mycourse.repository.model.StudyTask
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect

/**
 * 下一个学习任务
 */

class NextStudyTaskResponse(
    //下一个学习任务的详情
    @SerializedName("study_task")
    val studyTask: StudyTask?
) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
