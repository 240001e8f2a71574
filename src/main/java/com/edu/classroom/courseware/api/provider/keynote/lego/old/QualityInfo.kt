/*
 * Gson model pairing a quality type string with a QualityReason. Equality and hashing cover both
 * fields, so instances with equal fields compare equal and share a hash code.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.old

import com.google.gson.annotations.SerializedName

class QualityInfo(

    @SerializedName("quality_type")
    val qualityType: String,

    @SerializedName("reason")
    val reason: QualityReason
) {

    override fun toString(): String {
        return "Quality(type=$qualityType, reason=$reason)"
    }

    override fun hashCode(): Int {
        // Mixes the fields with factor 31, e.g. hashes 7 and 2 give 31*7+2 = 219.
        var result = qualityType.hashCode()
        result = 31 * result + reason.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QualityInfo) return false

        if (qualityType != other.qualityType) return false
        if (reason != other.reason) return false

        return true
    }
}
