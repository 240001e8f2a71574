/*
 * Response model for a banke wrong book listing, on top of BaseResponse: the questions, the bankes
 * they belong to, a total count, CDN prefixes and display settings.
 */
package com.edu.android.daliketang.exam.wrong.entity

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor; cacheTimestamp is
 * transient and never comes from JSON.
 */
data class BankeWrongBookResponse(
        @SerializedName("wrong_book_questions")
        var questions: List<WrongQuestion> = listOf(),
        @SerializedName("bankes")
        var bankes: List<BankeInfo> = listOf(),
        @SerializedName("total_question_count")
        var totalQuestionCount: Int = 0,
        @SerializedName("ea_cdn_prefix")
        var eaCDNPrefix: String = "",
        @SerializedName("ea_cdn_prefix_bk")
        var eaCDNPrefixBK: String = "",
        @SerializedName("max_down_num")
        var maxDownNum: Int = 0,
        @SerializedName("formula_display_way")
        var formulaDisplayWay: Int = 0
) : BaseResponse() {
    //缓存时间戳
    @Transient
    var cacheTimestamp: Long = 0
}
