/*
 * Gson model for a finished test's report: the user's score, recommended course cards,
 * recommendation text and a rank restricted to ExamRankType.
 */
package com.edu.android.daliketang.exam.entity

import com.google.gson.annotations.SerializedName

data class AbilityTestReport(
        @SerializedName("user_exam_score")
        val score: Int,
        @SerializedName("card_list")
        val cardList: List<CourseCard>,
        @SerializedName("recommend_info")
        val recommendInfo: String,
        @SerializedName("exam_rank")
        @ExamRankType
        val examRank: Int)
