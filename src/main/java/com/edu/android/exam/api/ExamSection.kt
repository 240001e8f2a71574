package com.edu.android.exam.api

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect

/**
 * 考试的 section
 */
class ExamSection {

    // <editor-fold defaultstate="collapsed" desc="Serializable">
    /**
     * 当前 section 的题目列表
     */
    @SerializedName("questions")
    lateinit var questions: List<ExamData>

    /**
     * 当前 section 的总分
     */
    @SerializedName("total_score")
    var totalScore = 0

    /**
     * 当前 section 的总共题目数量
     */
    @SerializedName("total_question")
    var totalQuestion = 0

    /**
     * section 名称
     */
    @SerializedName("section_name")
    val sectionName: String = ""

    /**
     * section 解释
     */
    @SerializedName("section_comment")
    val sectionComment: String = ""

    @SerializedName("section_tips")
    val sectionTips: String = ""

    // </editor-fold>
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
