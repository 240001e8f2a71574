/*
 * Gold data for a deserved reward; AwardGold receives a gold count of 0, while the deserved amount
 * is kept in deserveGoldCount.
 */
package com.edu.classroom.entity

class DeserveGoldExtra(
        val deserveGoldCount: Int,
        totalGoldCount: Int,
        private val inClassPercent: Int,
        val outClassDuration: Int,
        private val rewardType: Int,
        type: Int
) : AwardGold(0, totalGoldCount, type)
