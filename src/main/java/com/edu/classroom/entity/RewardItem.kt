/*
 * Open gold award with a description, a reward type, an optional sign type and a photo URL; desc,
 * rewardType and signType can be overridden.
 */
package com.edu.classroom.entity

open class RewardItem(
        goldCount: Int,
        totalGoldCount: Int,
        open val desc: String,
        open val rewardType: Int,
        type: Int = 0,
        open val signType: SignTypeMap? = null,
        private val photoUrl: String? = null
) : AwardGold(goldCount, totalGoldCount, type)
