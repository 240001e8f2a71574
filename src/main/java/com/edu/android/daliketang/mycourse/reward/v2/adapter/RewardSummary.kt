package com.edu.android.daliketang.mycourse.reward.v2.adapter

/**
 * The shown code sets no unit or range on these values.
 */
interface RewardSummary {
    fun getOrder(): Int
    fun getTotal(): Int
    fun getProgress(): Int
    fun getName(): String
    fun getLevel(): Int
    fun getDescription(): String
    fun getImageUrl(): String
    fun getExpireTime(): Int
    fun getStatus(): Int
}
