/*
 * Describes one course card parsed by Gson, which maps JSON keys to fields through SerializedName;
 * the card kind and the user's refund state arrive as numeric codes and map to the nested enums.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.edu.android.course.api.model.Teacher
import com.google.gson.annotations.SerializedName

data class Course(
    @SerializedName("card_type") val type: Type,
    @SerializedName("title") val title: String,
    @SerializedName("date_title") val dateTitle: String,
    @SerializedName("clock_title") val timeTitle: String,
    @SerializedName("footer") val footer: String,
    @SerializedName("recent_live_info") val liveInfo: LiveInfo,
    @SerializedName("label") val label: String,
    @SerializedName("teacher_list") val teachers: List<Teacher>,
    @SerializedName("banke_id") val bankeId: String,
    @SerializedName("study_task_cnt") val studyTaskCount: Int,
    @SerializedName("user_banke_state") val state: State
) {
    /**
     * Gson matches the JSON code, such as "2", against each constant's SerializedName, so "2"
     * becomes DOUBLE_TEACHER; a code with no match gives null, not UNKNOWN.
     */
    enum class Type {
        @SerializedName("0")
        UNKNOWN,//未知
        @SerializedName("1")
        COLLECTION,
        @SerializedName("2")
        DOUBLE_TEACHER,//双师课
        @SerializedName("3")
        SINGLE_TEACHER//单师课
    }

    /**
     * Decoded the same way as Type, so the code "3" selects PART_REFUND.
     */
    enum class State {
        @SerializedName("0")
        UNKNOWN,
        @SerializedName("1")
        NORMAL,
        @SerializedName("2")
        ALL_REFUND,
        @SerializedName("3")
        PART_REFUND
    }
}
