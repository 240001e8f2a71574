/*
 * Gson model of one banke, with its grade, term and year codes and names plus the number of wrong
 * questions it holds.
 */
package com.edu.android.daliketang.exam.wrong.entity

import com.google.gson.annotations.SerializedName

/**
 * @Description 班课信息
 */
class BankeInfo {

    @SerializedName("banke_id")
    var bankeId: String = ""

    @SerializedName("banke_name")
    val bankeName: String = ""

    @SerializedName("grade")
    var grade: String = ""

    @SerializedName("grade_name")
    val gradeName: String = ""

    @SerializedName("term")
    var term: String = ""

    @SerializedName("term_name")
    val termName: String = ""

    @SerializedName("year")
    val year: String = ""

    //班课包含题目总数
    @SerializedName("wrong_question_num")
    var wrongQuestionNum: Int = 0

    /**
     * Transient, so Gson neither reads nor writes it; it is a local selection flag.
     */
    @Transient
    var selected = false

}
