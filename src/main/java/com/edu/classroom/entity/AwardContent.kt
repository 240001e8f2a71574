/*
 * Holds one award payload read from JSON through the Gson key names, with value equality over the
 * id and both award lists, so two parsed payloads compare by content.
 */
package com.edu.classroom.entity

import com.google.gson.annotations.SerializedName

class AwardContent(
        @SerializedName("award_id")
        private var awardId: String? = null,
        @SerializedName("obtained_awards")
        var obtainedAwards: List<Award>? = null,
        @SerializedName("total_awards")
        var totalAwards: List<Award>? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AwardContent) return false

        if (awardId != other.awardId) return false
        if (obtainedAwards != other.obtainedAwards) return false
        if (totalAwards != other.totalAwards) return false

        return true
    }

    override fun hashCode(): Int {
        var result = awardId?.hashCode() ?: 0
        // Each step multiplies by 31 and adds the next field, so the result is 961·h(awardId) +
        // 31·h(obtainedAwards) + h(totalAwards), with any null field counting as 0.
        result = 31 * result + (obtainedAwards?.hashCode() ?: 0)
        result = 31 * result + (totalAwards?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AwardContent(award_id=$awardId, obtained_awards=$obtainedAwards, total_awards=$totalAwards)"
    }

}
