/*
 * Holds one Gson-mapped explanation entry for a reward type. RewardItemBuilder.matchExplains pairs
 * these with sections by rewardType, and its fallback instances fill only rewardType and
 * rewardTips. toString prints every field under a fixed label.
 */
package com.edu.android.daliketang.mycourse.reward.v2.target

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

data class RewardExplainItem(
    @SerializedName("reward_type")
    val rewardType: Int,
    @SerializedName("reward_title")
    val rewardTitle: String,
    @SerializedName("reward_question")
    val rewardQuestion: String,
    @SerializedName("reward_answer")
    val rewardAnswer: String,
    @SerializedName("reward_tips")
    val rewardTips: String
) : BaseResponse() {
    override fun toString(): String {
        return "BankeRewardExplainV2(rewardType=$rewardType, rewardTitle=$rewardTitle, rewardQuestion=$rewardQuestion, rewardAnswer=$rewardAnswer, rewardTips=$rewardTips)"
    }
}
