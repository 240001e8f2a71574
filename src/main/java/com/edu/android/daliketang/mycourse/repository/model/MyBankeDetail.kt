/*
 * Describes one banke's detail as read from JSON. Gson fills each property from the key in its
 * @SerializedName, so the key strings, not the Kotlin names, must match the server's. As a data
 * class, its equals, hashCode and copy cover every field, lists included.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.edu.android.course.api.model.BankeBaseInfo
import com.edu.android.course.api.model.Teacher
import com.edu.android.mycourse.api.model.StudyBankeType
import com.google.gson.annotations.SerializedName

/**
 * Gson builds this without calling its constructor, since no no-argument constructor exists. A key
 * missing from the JSON therefore leaves even a non-null property such as title or window null at
 * runtime. taskStyle and studyBankeType arrive as raw Ints; Gson ignores their annotations and
 * checks no range.
 */
data class MyBankeDetail(
    @SerializedName("banke_id")
    val bankeId: String,

    @SerializedName("title")
    val title: String,

    @SerializedName("date_title")
    val dateTitle: String,

    @SerializedName("label")
    val label: String,

    @SerializedName("teacher_list")
    val teachers: List<Teacher>,

    @SerializedName("unfinished_kecis")
    val unfinishedKecis: List<Keci>,

    @SerializedName("finished_kecis")
    val finishedKecis: List<Keci>,

    @SerializedName("banke_status")
    val state: Course.State,

    @SerializedName("banke_base_info")
    val bankeBaseInfo: BankeBaseInfo?,

    @SerializedName("xiaoban_name")
    val xiaobanName: String,

    @SerializedName("xiaoban_id")
    val xiaobanId: String,

    @SerializedName("showReward")
    val showReward: Boolean,

    @SerializedName("showHonorRank")
    val showHonorRank: Boolean,

    @SerializedName("show_a_q_lesson_entrance")
    val showQaLesson: Boolean,

    @SerializedName("a_q_lesson_info")
    val qaLessonInfo: AQLessonInfo?,

    @SerializedName("final_report")
    val bankeReport: UserFinalReportInfo?,

    @SerializedName("before_class_work")
    val beforeClassWork: BeforeClassWork?,

    @SerializedName("QuizTopHonorRankName")
    val quizTopHonorRankName: String?,

    @SerializedName("wait_reward_count")
    val waitRewardCount: Int?,

    @SerializedName("use_reward_v2")
    val useRewardV2: Boolean?,

    @SerializedName("keshi_section_count")
    val keshiSectionCount: Int,

    @SerializedName("is_suyang_banji")
    val isSuyangBanji: Boolean,

    @SerializedName("task_style")
    @TaskStyle
    val taskStyle: Int,

    @SerializedName("banke_detail_item_list")
    val bankeDetailItemList: List<BankeDetailItem>,

    @SerializedName("banke_type")
    @StudyBankeType
    val studyBankeType: Int,

    @SerializedName("window")
    val window: BankeConsumeWindow,
)
