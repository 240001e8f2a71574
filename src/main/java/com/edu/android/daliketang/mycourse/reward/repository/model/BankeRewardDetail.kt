/*
 * Gson model of a single banke reward, used both as an item of the list response and inside a
 * fetch response.
 */
package com.edu.android.daliketang.mycourse.reward.repository.model

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect

/**
 * These properties have non-null Kotlin types, but Gson fills them by reflection, so a JSON key
 * that is absent can still leave null in them.
 */
data class BankeRewardDetail(
        @SerializedName("reward_name")
        val rewardName: String,
        @SerializedName("reward_type")
        val rewardType: Int,
        @SerializedName("match_count")
        val matchCount: Int,
        @SerializedName("total_count")
        val totalCount: Int,
        @SerializedName("target_reward_list")
        val targetRewardList: List<BankeRewardTarget>,
        @SerializedName("teacher_name")
        val teacherName: String,
        @SerializedName("teacher_avatar_url")
        val avatarUrl: String,
        @SerializedName("can_fetch")
        val canFetch: Boolean) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
