/*
 * Adds the reward detail, mapped from "gold_coin_reward_detail", to the base response fields.
 */
package com.edu.android.daliketang.course.provider.entity

import com.edu.android.mycourse.api.model.GoldCoinRewardDetail
import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

class GoldCoinRewardResponse : BaseResponse() {

    @SerializedName("gold_coin_reward_detail")
    private lateinit var goldCoinRewardDetail: GoldCoinRewardDetail

    /**
     * Throws UninitializedPropertyAccessException if the JSON lacked that key.
     */
    fun getGoldCoinRewardDetail(): GoldCoinRewardDetail = goldCoinRewardDetail
}
