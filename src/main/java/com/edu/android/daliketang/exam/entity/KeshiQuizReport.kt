/*
 * Holds a lesson quiz report parsed from JSON: the lesson id and name plus its question list. Gson
 * maps each snake_case key onto the matching camelCase property.
 */
package com.edu.android.daliketang.exam.entity

import com.edu.android.exam.api.ExamContent
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect

/**
 * 课时测报告
 */
data class KeshiQuizReport(
    //课时id
    @SerializedName("keshi_id")
    val keshiId: String,
    //课时名
    @SerializedName("keshi_text")
    val keshiText: String,
    //试题列表
    @SerializedName("question_list")
    val quizList: List<ExamContent>
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
