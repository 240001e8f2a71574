/*
 * Carries the extra data for a completed-room stimulus read from JSON: a tip text, a completion
 * flag, in-class and out-of-class figures and the awards due. Every field defaults to null, so a
 * key missing from the JSON stays null, and equals, hashCode and toString treat null as an
 * ordinary value.
 */
package com.edu.classroom.entity

import com.google.gson.annotations.SerializedName

class CompleteRoomStimulateExtra(
        @SerializedName("stimulate_tips")
        var stimulateTips: String? = null,
        @SerializedName("has_complete")
        var hasComplete: Boolean? = null,
        @SerializedName("inclass_percent")
        var inClassPercent: Int? = null,
        @SerializedName("outclass_duration")
        var outClassDuration: Int? = null,
        @SerializedName("deserve_awards")
        var deserveAwards: List<Award>? = null // 应得的奖励
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CompleteRoomStimulateExtra) return false

        if (stimulateTips != other.stimulateTips) return false
        // hasComplete is a nullable Boolean, so null, false and true are three distinct values
        // here, and an absent flag does not equal false.
        if (hasComplete != other.hasComplete) return false
        if (inClassPercent != other.inClassPercent) return false
        if (outClassDuration != other.outClassDuration) return false
        // Lists are equal only when they hold equal Award elements in the same order, so a
        // reordered list makes two objects unequal.
        if (deserveAwards != other.deserveAwards) return false

        return true
    }

    override fun hashCode(): Int {
        var result = stimulateTips?.hashCode() ?: 0
        result = 31 * result + (hasComplete?.hashCode() ?: 0)
        result = 31 * result + (inClassPercent?.hashCode() ?: 0)
        result = 31 * result + (outClassDuration?.hashCode() ?: 0)
        result = 31 * result + (deserveAwards?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CompleteRoomStimulateExtra(stimulateTips=$stimulateTips, " +
                "hasComplete=$hasComplete, inClassPercent=$inClassPercent, " +
                "outClassDuration=$outClassDuration, deserveAwards=$deserveAwards)"
    }

}
