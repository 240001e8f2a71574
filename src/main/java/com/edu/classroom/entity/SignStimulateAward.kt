package com.edu.classroom.entity

/**
 * The gold counts, desc, rewardType and type are passed to RewardItem. signType defaults to null.
 */
class SignStimulateAward(
    goldCount: Int,
    totalGoldCount: Int,
    override val desc: String,
    override val rewardType: Int,
    type: Int = 0,
    override val signType: SignTypeMap? = null,
    private val photoUrl: String? = null
) : RewardItem(goldCount, totalGoldCount, desc, rewardType, type = type)
