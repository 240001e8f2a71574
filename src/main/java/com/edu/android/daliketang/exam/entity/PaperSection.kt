/*
 * Gson-mapped section of a paper: a named group of Question objects with its own total score,
 * question count and two display strings taken from section_comment and section_tips.
 * Paper.sectionList holds these in JSON order.
 */
package com.edu.android.daliketang.exam.entity

import com.google.gson.annotations.SerializedName

data class PaperSection(@SerializedName("section_name")
                        val name: String,
                        @SerializedName("question_list")
                        val questions: List<Question>,
                        @SerializedName("total_score")
                        val score: Int,

                        @SerializedName("total_question")
                        val count: Int,

                        @SerializedName("section_comment")
                        val desc: String,

                        @SerializedName("section_tips")
                        val tips: String)
