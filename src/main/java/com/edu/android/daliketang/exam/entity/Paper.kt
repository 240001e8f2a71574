/*
 * Gson-mapped exam paper holding its sections, overall score, question count and two URL prefix
 * strings read from the ea_cdn_prefix fields.
 */
package com.edu.android.daliketang.exam.entity

import com.google.gson.annotations.SerializedName

data class Paper(@SerializedName("paper_id")
                 val paperId: String,

                 @SerializedName("section_list")
                 val sectionList: List<PaperSection>,

                 @SerializedName("total_score")
                 val totalScore: Int,

                 @SerializedName("total_question")
                 val questionNum: Int,

                 @SerializedName("ea_cdn_prefix")
                 var eaCDNPrefix: String,

                 @SerializedName("ea_cdn_prefix_bk")
                 var eaCDNPrefixBK: String = "")
