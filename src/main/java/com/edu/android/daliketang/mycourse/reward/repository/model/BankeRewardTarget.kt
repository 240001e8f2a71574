/*
 * Carries a reward target count and fetched flag, mapped by Gson from JSON keys target_count and
 * has_fetched.
 */
package com.edu.android.daliketang.mycourse.reward.repository.model

import com.google.gson.annotations.SerializedName

data class BankeRewardTarget(@SerializedName("target_count") val targetCount: Int,
                             @SerializedName("has_fetched") val hasFetched: Boolean)
