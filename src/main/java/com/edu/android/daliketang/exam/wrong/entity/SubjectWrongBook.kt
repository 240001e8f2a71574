package com.edu.android.daliketang.exam.wrong.entity

import com.google.gson.annotations.SerializedName

/**
 * @Description 指定学科对应的错题本信息
 */
data class SubjectWrongBook(
        //学科标识
        @SerializedName("subject")
        var subject: Int = 0,
        //错题本题目总数
        @SerializedName("total_num")
        var totalNum: Int = 0,
        //新增题目数
        @SerializedName("added_num")
        var addedNum: Int = 0,
        //最近复习时间
        @SerializedName("last_review_time")
        var lastReviewTime: String = "",
        //最近复习时间戳
        @SerializedName("last_review_timestamp")
        var lastReviewTimestamp: Long = 0
)
