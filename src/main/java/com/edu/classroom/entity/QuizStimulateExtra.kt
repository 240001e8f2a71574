/*
 * Holds quiz stimulus data read from JSON: answer counts, a text and nested objects for the next
 * level, effect type and result level. Through the no-argument constructor, missing count keys
 * stay 0 and a missing content stays null.
 */
package com.edu.classroom.entity

import com.google.gson.annotations.SerializedName

class QuizStimulateExtra {
    @SerializedName("right_cnt")
    var rightCnt = 0

    @SerializedName("content")
    var content: String? = null

    @SerializedName("continuous_right_cnt")
    var continuousRightCnt = 0

    @SerializedName("accumulative_right_cnt")
    var accumulativeRightCnt = 0

    /**
     * The three lateinit fields have no default; if the JSON lacks one of their keys, the field
     * stays unset, and equals, hashCode and toString then throw
     * UninitializedPropertyAccessException, so all three must be filled first.
     */
    @SerializedName("next_level")
    lateinit var nextLevel: AccumulativeHonorLevel2

    @SerializedName("stimulate_effect_type")
    lateinit var stimulateEffectType: QuizStimulateEffect

    @SerializedName("quiz_result_level")
    lateinit var quizResultLevel: QuizResultLevel


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QuizStimulateExtra) return false

        if (rightCnt != other.rightCnt) return false
        if (content != other.content) return false
        if (continuousRightCnt != other.continuousRightCnt) return false
        if (accumulativeRightCnt != other.accumulativeRightCnt) return false
        if (nextLevel != other.nextLevel) return false
        if (stimulateEffectType != other.stimulateEffectType) return false
        if (quizResultLevel != other.quizResultLevel) return false

        return true
    }

    override fun hashCode(): Int {
        // An Int hashes to its own value, so with content null and nested hashes n, e and q, the
        // result is 31⁶·rightCnt + 31⁴·continuousRightCnt + 31³·accumulativeRightCnt + 31²·n +
        // 31·e + q, wrapping on Int overflow.
        var result = rightCnt.hashCode()
        result = 31 * result + (content?.hashCode() ?: 0)
        result = 31 * result + continuousRightCnt.hashCode()
        result = 31 * result + accumulativeRightCnt.hashCode()
        result = 31 * result + nextLevel.hashCode()
        result = 31 * result + stimulateEffectType.hashCode()
        result = 31 * result + quizResultLevel.hashCode()
        return result
    }

    override fun toString(): String {
        return "QuizStimulateExtra(rightCnt=$rightCnt, content=$content, " +
                "continuousRightCnt=$continuousRightCnt, accumulative_right_cnt=$accumulativeRightCnt," +
                " next_level=$nextLevel, stimulate_effect_type=$stimulateEffectType, " +
                "quiz_result_level=$quizResultLevel)"
    }

}
