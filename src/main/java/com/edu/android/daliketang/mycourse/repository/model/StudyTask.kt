/*
 * Describes one study task as Gson reads it from JSON, with each field bound to its JSON key
 * through @SerializedName. The outer class holds one slot per task kind plus a shared type code
 * and name. The nested Status enum and SetStudyPlanTask class model the set-study-plan task, whose
 * status is decoded from numeric strings.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.edu.android.mycourse.api.model.AddTutorWechatTask
import com.edu.android.mycourse.api.model.BaselineExamTask
import com.edu.android.mycourse.api.model.ClassIntroTask
import com.edu.android.mycourse.api.model.CustomTask
import com.edu.android.mycourse.api.model.ExamTask
import com.edu.android.mycourse.api.model.FollowWechatPublicTask
import com.edu.android.mycourse.api.model.HomeworkTask
import com.edu.android.mycourse.api.model.Lesson
import com.edu.android.mycourse.api.model.PeriodExamTask
import com.edu.android.mycourse.api.model.StudyTaskType
import com.google.gson.annotations.SerializedName

/**
 * Gson cannot call this constructor because it has no no-arg form, so it allocates the object
 * directly. A key missing from the JSON can therefore leave even a non-null field such as
 * lessonTask or taskName null at runtime.
 */
data class StudyTask(
    @StudyTaskType
    @SerializedName("study_task_type")
    val studyTaskType: Int,

    @SerializedName("lesson_task")
    val lessonTask: Lesson,

    @SerializedName("homework_task")
    val homeworkTask: HomeworkTask,

    @SerializedName("examination_task")
    val examTask: ExamTask,

    @SerializedName("preview_task")
    val previewTask: PreviewTask,

    @SerializedName("task_name")
    val taskName: String,

    @SerializedName("add_tutor_wechat_task")
    val addTutorWechatTask: AddTutorWechatTask?,

    @SerializedName("follow_wechat_public_task")
    val followWechatPublicTask: FollowWechatPublicTask?,

    @SerializedName("class_intro_task")
    val classIntroTask: ClassIntroTask?,

    @SerializedName("custom_task")
    val customTask: CustomTask?,
    @SerializedName("baseline_task")
    val baselineTask: BaselineExamTask?,

    @SerializedName("speech_task")
    val speechTask: HomeworkTask,

    @SerializedName("subjective_task")
    val subjectiveTask: HomeworkTask?,

    @SerializedName("video_task")
    val videoTask: HomeworkTask?,

    @SerializedName("interactive_task")
    val interactiveTask: HomeworkTask?,

    @SerializedName("period_exam_task")
    val periodExamTask: PeriodExamTask?,

    @SerializedName("set_study_plan_task")
    val setStudyPlanTask: SetStudyPlanTask

) {
    /**
     * Gson's enum adapter matches the JSON value to these serialized names, so "2" or the number 2
     * gives FINISHED. A value like "7" gives null rather than UNKNOWN, so UNKNOWN appears only for
     * an explicit 0.
     */
    enum class Status {
        // 枚举类型未知
        @SerializedName("0")
        UNKNOWN,

        // 学个性化习计划未完成
        @SerializedName("1")
        UNFINISHED,

        // 学个性化习计划已完成
        @SerializedName("2")
        FINISHED,

        // 设置学习计划任务过期
        @SerializedName("3")
        EXPIRED;
    }

    /**
     * The status field is typed non-null but can still be null after parsing when the JSON omits
     * it or sends an unlisted code.
     */
    data class SetStudyPlanTask(
        // 设置学习计划任务 id
        @SerializedName("task_id")
        val taskId: String,

        @SerializedName("status")
        val status: Status,  // 设置学习计划当前状态

        @SerializedName("set_plan_url")
        val setPlanUrl: String, // 设置学习计划跳转url

        @SerializedName("title")
        val title: String,  // 设置学习计划标题

        @SerializedName("body_text")
        val bodyText: String // 设置学习计划内容文案
    )
}
