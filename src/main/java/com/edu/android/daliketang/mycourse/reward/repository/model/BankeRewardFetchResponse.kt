/*
 * Gson model of the claim reply: a BaseResponse carrying a coin count, the reward content text and
 * a BankeRewardDetail.
 */
package com.edu.android.daliketang.mycourse.reward.repository.model

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect

/**
 * The property coin_count keeps the snake_case JSON name, unlike the other fields.
 */
data class BankeRewardFetchResponse(
        @SerializedName("coin_count")
        val coin_count: Int,
        @SerializedName("reward_content")
        val rewardContent: String,
        @SerializedName("reward_detail")
        val rewardDetail: BankeRewardDetail) : BaseResponse() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
