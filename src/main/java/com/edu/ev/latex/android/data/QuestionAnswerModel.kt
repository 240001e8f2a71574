/*
 * Gson-mapped answer with an id, type, owning option id, unique uid, optional result strings and a
 * mutable hint that defaults to empty.
 */
package com.edu.ev.latex.android.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class QuestionAnswerModel(
    @SerializedName("answer_id") val answer_id: Int, //答案id
    @SerializedName("answer_res") val answer_res: List<String>? = null,//答案集合
    @SerializedName("answer_type") val answer_type: Int,//答案类型
    @SerializedName("option_id") val option_id: Int,
    @SerializedName("uid") val uid: Long,//答案的唯一标识
    @SerializedName("hint") var hint: String = ""
) : Serializable
