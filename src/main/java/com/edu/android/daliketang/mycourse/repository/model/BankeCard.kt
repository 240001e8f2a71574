/*
 * Gson-mapped model of one banke card, read from JSON by the keys in each SerializedName.
 * RecentLiveInfo nests the card's latest live session, and LiveStatus turns that session's status
 * codes into constants. Int fields tagged with annotation types such as UserBankeStatus or
 * TaskStyle hold plain integers; nothing here checks their range.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.edu.android.course.api.model.Teacher
import com.edu.android.mycourse.api.model.ExamStatus
import com.edu.android.mycourse.api.model.ExamTask
import com.edu.android.mycourse.api.model.KeShiType
import com.edu.android.mycourse.api.model.KeshiTeachMode
import com.edu.android.mycourse.api.model.StudyBankeType
import com.edu.android.mycourse.api.model.UserBankeStatus
import com.google.gson.annotations.SerializedName

/**
 * Only constructor properties take part in the generated equals, hashCode, copy and toString. Gson
 * may build this class without running its constructor, so the default of 0 for bankeType can be
 * skipped when the key is absent.
 */
data class BankeCard(

        @SerializedName("banke_card_id")
        val bankeCardId: String,
        @SerializedName("title")
        val title: String,
        @SerializedName("label")
        val bankeLabel: String,
        @SerializedName("date")
        val date: String,
        @SerializedName("banke_id")
        val bankeId: String,
        @SerializedName("xiaoban_id")
        val xiaobanId: String,
        @SerializedName("teacher_list")
        val teachers: List<Teacher>,
        @SerializedName("recent_live_info")
        val recentLiveInfo: RecentLiveInfo?,
        @SerializedName("task_cnt")
        val taskCount: Int,
        @SerializedName("user_banke_status")
        @UserBankeStatus
        val userBankeStatus: Int,
        @SerializedName("task_cnt_detail_list")
        val taskList: List<TaskCntDetail>,
        @SerializedName("user_banke_task_status")
        @UserBankeTaskStatus
        val taskStatus: Int,
        @SerializedName("banke_label_type")
        @BankeLabelType
        val bankeLabelType: Int,
        @SerializedName("keshi_section_count")
        val keshiSectionCount: Int,
        @SerializedName("is_suyang_banji")
        val isSuyangBanji: Boolean,
        @SerializedName("banke_type")
        @StudyBankeType
        var bankeType: Int? = 0,
        @SerializedName("task_style")
        @TaskStyle
        val taskStyle: Int
) {


    /**
     * Gson skips transient fields, so this value is never read from or written to JSON and must be
     * set in code. It is declared in the body, so data-class equality and copy ignore it.
     */
    @Transient
    var bankeStatusForTea = ""
        set(value) {
            field = value
        }

    /**
     * The liveRoomId and status properties are vars, so they can be changed after parsing.
     */
    data class RecentLiveInfo(
            @SerializedName("living_now")
            val isLiving: Boolean,
            @SerializedName("live_keci_id")
            val liveKeciId: String,
            @SerializedName("live_keshi_id")
            val liveKeshiId: String,
            @SerializedName("live_lesson_id")
            val liveLessonId: String,
            @SerializedName("live_room_id")
            var liveRoomId: String,
            @SerializedName("live_keshi_type")
            @KeShiType
            val liveKeshiType: Int,
            @SerializedName("exam_id")
            val examId: String,
            @SerializedName("teach_mode")
            @KeshiTeachMode
            val teachMode: Int,
            @SerializedName("exam_status")
            @ExamStatus
            val examStatus: Int,
            @SerializedName("user_exam_info")
            val userExamInfo: ExamTask.UserExamInfo?,
            @SerializedName("text")
            val liveTextShow: String,
            @SerializedName("screen_type")
            val roomScreenType: RoomScreenType,
            @SerializedName("status")
            var status: LiveStatus?,
            @SerializedName("set_plan_url")
            val setPlanUrl: String
    )

    /**
     * Gson's enum adapter matches each SerializedName value, so a JSON status of "1" becomes LIVE.
     * An unlisted value yields null, which status allows.
     */
    enum class LiveStatus {
        @SerializedName("0")
        NORMAL,
        @SerializedName("1")
        LIVE,
        @SerializedName("2")
        GOSETPLAN;
    }

}
