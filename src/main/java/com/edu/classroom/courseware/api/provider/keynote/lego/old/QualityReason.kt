/*
 * Gson model of a numeric code and a text description. Value equality, hashing and toString all
 * use both fields.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.old

import com.google.gson.annotations.SerializedName

class QualityReason(
    @SerializedName("code")
    val code: Int,

    @SerializedName("description")
    private val description: String
) {

    override fun toString(): String {
        return "QualityReason(code=$code, desc=$description)"
    }

    override fun hashCode(): Int {
        // Starts from the code itself, e.g. code 4 with description hash 10 gives 31*4+10 = 134.
        var result = code
        result = 31 * result + description.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QualityReason) return false

        if (code != other.code) return false
        if (description != other.description) return false

        return true
    }
}
