/*
 * Describes one reward type and its ordered targets. RewardItemBuilder compares matchCount with
 * each target's targetCount to colour lines and nodes, shows countName in the header row, and
 * relies on the list order to find runs of claimed targets.
 */
package com.edu.android.daliketang.mycourse.reward.v2.target

import com.google.gson.annotations.SerializedName

data class RewardSection(
    @SerializedName("reward_name")
    val rewardName: String = "",
    @SerializedName("reward_type")
    val rewardType: Int = 0,
    @SerializedName("match_count")
    val matchCount: Int = 0,
    @SerializedName("count_name")
    val countName: String = "",
    @SerializedName("target_reward_list")
    val rewardList: List<RewardTargetV2> = emptyList()
) {
    override fun toString(): String {
        return "BankeRewardDetailV2(rewardName=$rewardName, rewardType=$rewardType, matchCount=$matchCount, countName=$countName, rewardList=$rewardList)"
    }
}
