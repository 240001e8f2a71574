/*
 * Carries the server's reply to an exam paper submission on top of BaseResponse: coin count, honor
 * text, exam and correction types, reward detail and speech level.
 */
package com.edu.android.exam.api

import com.edu.android.mycourse.api.model.GoldCoinRewardDetail
import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

data class SubmitExamPaperResponse(
    @SerializedName("gold_coin_cnt")
    val goldCoinCnt: Int = 0,

    @SerializedName("honor_content")
    val honorContent: String = "",

    @SerializedName("exam_type")
    val examType: Int = 0,

    @SerializedName("correct_type")
    val correctType: Int = 0,

    @SerializedName("gold_coin_reward")
    val goldCoinReward: GoldCoinRewardDetail? = null,

    @SerializedName("speech_level")
    val speechLevel: Int = 0
) : BaseResponse()
