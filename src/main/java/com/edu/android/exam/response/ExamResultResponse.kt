/*
 * Models the exam result payload that Gson fills from JSON keys named by SerializedName. It
 * carries the user's score against the total, elapsed time in two separate string fields, a report
 * link and style code, gold coin and clock-in details, and optional tutor and video homework data.
 * As a BaseResponse subclass it also carries whatever that base type holds.
 */
package com.edu.android.exam.response

import com.edu.android.exam.api.StudentInfo
import com.edu.android.exam.api.UserExamination
import com.edu.android.exam.api.UserVideoHwInfo
import com.edu.android.mycourse.api.model.FollowWechatPublicTask
import com.edu.android.mycourse.api.model.GoldCoinRewardDetail
import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * The gold coin reward, public account task, tutor id and video info are typed nullable. The other
 * fields are declared non-null.
 */
data class ExamResultResponse(
        @SerializedName("user_exam")
        val examination: UserExamination,
        @SerializedName("user_score")
        val userScore: Int,
        @SerializedName("total_score")
        val totalScore: Int,
        @SerializedName("use_time")
        val usedTime: String,
        @SerializedName("use_time_new")
        val usedTimeNew: String,
        @SerializedName("report_url")
        val reportH5Url: String,
        @SerializedName("gold_coin_cnt")
        val goldCoinCnt: Int,
        @SerializedName("gold_coin_reward")
        val goldCoinReward: GoldCoinRewardDetail?,
        @SerializedName("user_exam_status")
        val userExamStatus: Int,
        @SerializedName("follow_wechat_public_task")
        val followWechatPublicTask: FollowWechatPublicTask?,
        @SerializedName("report_style")
        val reportStyle: Int,
        @SerializedName("clock_in_info")
        val clockInInfo: StudentInfo,
        @SerializedName("keshi_name")
        val keshiName: String,
        @SerializedName("tutor_id")
        val tutorId: String?,
        @SerializedName("video_hw_info")
        val userVideoInfo: UserVideoHwInfo?
) : BaseResponse()
