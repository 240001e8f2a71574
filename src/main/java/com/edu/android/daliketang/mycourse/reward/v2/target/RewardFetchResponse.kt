/*
 * Maps a reward fetch response: a coin count, a content string and a RewardSection under
 * reward_detail, which default to zero, empty and an empty section. toString prints all three.
 */
package com.edu.android.daliketang.mycourse.reward.v2.target

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

data class RewardFetchResponse(
    @SerializedName("coin_count")
    val coinCount: Int = 0,
    @SerializedName("reward_content")
    val rewardContent: String = "",
    @SerializedName("reward_detail")
    val rewardDetail: RewardSection = RewardSection()
) : BaseResponse() {
    override fun toString(): String {
        return "BankeRewardFetchResponseV2(coin_count=$coinCount, rewardContent=$rewardContent, rewardDetail=$rewardDetail)"
    }
}
