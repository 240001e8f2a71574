/*
 * Sealed base holding gold counts and a RewardType-tagged integer type.
 */
package com.edu.classroom.entity

sealed class AwardGold(
        val goldCount: Int,
        val totalGoldCount: Int,
        @RewardType
        val type: Int
)
