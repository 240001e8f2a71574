/*
 * Reward item overriding desc, rewardType and signType; signType is not passed to RewardItem, but
 * reads still return this class's own value through the overriding getter.
 */
package com.edu.classroom.entity

class SignRewardItem(
        goldCount: Int,
        totalGoldCount: Int,
        override val desc: String,
        override val rewardType: Int,
        type: Int = 0,
        override val signType: SignTypeMap? = null,
        private val photoUrl: String? = null
) : RewardItem(goldCount, totalGoldCount, desc, rewardType, type = type)
