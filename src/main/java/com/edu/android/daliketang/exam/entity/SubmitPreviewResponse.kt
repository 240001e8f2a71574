/*
 * Gson-parsed reply to a preview submission, adding the gold_coin_reward_detail reward block to
 * BaseResponse.
 */
package com.edu.android.daliketang.exam.entity

import com.edu.android.mycourse.api.model.GoldCoinRewardDetail
import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

class SubmitPreviewResponse(@SerializedName("gold_coin_reward_detail")
                            val rewardDetail: GoldCoinRewardDetail) : BaseResponse()
