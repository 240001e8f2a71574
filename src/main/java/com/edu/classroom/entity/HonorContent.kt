/*
 * Wraps an honor id and the list of Honor2 entries obtained, read from JSON, with equality and
 * hashing over both fields.
 */
package com.edu.classroom.entity

import com.google.gson.annotations.SerializedName

class HonorContent(
        @SerializedName("honor_id")
        private var honorId: String? = "",
        @SerializedName("obtained_honors")
        var obtainedHonors: List<Honor2>? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HonorContent) return false

        if (honorId != other.honorId) return false
        // Lists compare element by element in order through Honor2.equals, so the same honors in a
        // different order make two contents unequal.
        if (obtainedHonors != other.obtainedHonors) return false

        return true
    }

    override fun hashCode(): Int {
        var result = honorId?.hashCode() ?: 0
        result = 31 * result + (obtainedHonors?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "HonorContent(honorId=$honorId, obtainedHonors=$obtainedHonors)"
    }

}
