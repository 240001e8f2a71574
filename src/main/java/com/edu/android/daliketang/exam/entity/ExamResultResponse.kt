/*
 * Holds the reply of the exam-result request, which Gson reads using the JSON names given in each
 * SerializedName; it extends BaseResponse. It pairs the user's score with the total score and
 * carries the used time twice, from use_time and use_time_new. reportStyle takes a ReportStyle
 * value that picks what the exam-end page shows, and userExamStatus takes a UserExamStatusV3
 * value. Only goldCoinReward and followWechatPublicTask are nullable, and the latter defaults to
 * null when the class is built in Kotlin.
 */
package com.edu.android.daliketang.exam.entity

import com.edu.android.exam.api.GeckoConfig
import com.edu.android.exam.api.UserExam
import com.edu.android.exam.api.UserExamStatusV3
import com.edu.android.mycourse.api.model.FollowWechatPublicTask
import com.edu.android.mycourse.api.model.GoldCoinRewardDetail
import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect

/**
 * 获取考试结果接口的返回
 */
data class ExamResultResponse(
    @SerializedName("user_exam") val examination: UserExam,
    @SerializedName("user_score") val userScore: Int,
    @SerializedName("total_score") val totalScore: Int,
    @SerializedName("use_time") val usedTime: String,
    @SerializedName("use_time_new") val usedTimeNew: String,
    @SerializedName("report_url") val reportH5Url: String,
    @SerializedName("gold_coin_cnt") val goldCoinCnt: Int,
    @SerializedName("gold_coin_reward") val goldCoinReward: GoldCoinRewardDetail?,
    @UserExamStatusV3
    @SerializedName("user_exam_status") val userExamStatus: Int,
    @SerializedName("follow_wechat_public_task") val followWechatPublicTask: FollowWechatPublicTask? = null,
    @ReportStyle
    @SerializedName("report_style") val reportStyle: Int,
    @SerializedName("clock_in_info") val clockInInfo: GeckoConfig,
    @SerializedName("keshi_name") val keshiName: String

    ):BaseResponse() {

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
