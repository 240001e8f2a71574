/*
 * Sealed base for quiz results that adds the answer count, encouragement flag, effect type, result
 * level and text to AwardGold.
 */
package com.edu.classroom.entity

sealed class QuizResultBase(
        goldCount: Int,
        totalGoldCount: Int,
        val rightCount: Int,
        private val wrongEncourage: Boolean,
        type: Int,
        val effectType: Int,
        val resultLevel: Int,
        val textContent: String?
) : AwardGold(goldCount, totalGoldCount, type)
