/*
 * Maps the banke_reward_list key to a list of RewardSection, empty by default; toString prints it
 * under a fixed label.
 */
package com.edu.android.daliketang.mycourse.reward.v2.target

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

data class RewardListResponse(
    @SerializedName("banke_reward_list")
    val rewardList: List<RewardSection> = emptyList()
) : BaseResponse() {
    override fun toString(): String {
        return "BankeRewardListResponseV2(bankeRewardList=$rewardList)"
    }
}
