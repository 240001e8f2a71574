/*
 * Quiz result that adds a combo count; every other constructor argument goes to QuizResultBase
 * unchanged and in order.
 */
package com.edu.classroom.entity

class ComboQuizResult(
        goldCount: Int,
        totalGoldCount: Int,
        rightCount: Int,
        wrongEncourage: Boolean,
        val comboCount: Int,
        type: Int,
        effectType: Int,
        resultLevel: Int,
        textContent: String?
) : QuizResultBase(goldCount, totalGoldCount, rightCount, wrongEncourage, type, effectType, resultLevel, textContent)
