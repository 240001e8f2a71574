/*
 * Gold award for a level stimulus, adding the level and an optional display text to AwardGold.
 */
package com.edu.classroom.entity

class LevelStimulateExtra(
        goldCount: Int,
        totalGoldCount: Int,
        val level: Int,
        type: Int,
        val textContent: String?
) : AwardGold(goldCount, totalGoldCount, type)
