/*
 * Holds a follow stimulus read from JSON (level, scene and text content), with value equality and
 * hashing over all three fields.
 */
package com.edu.classroom.entity

import com.google.gson.annotations.SerializedName

class FollowStimulateExtra(
        @SerializedName("level")
        var level: Int? = null,
        @SerializedName("scene")
        private var sence: Int? = null,
        @SerializedName("content")
        var content: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FollowStimulateExtra) return false

        if (level != other.level) return false
        // The JSON key scene fills the private property sence; equals can read other.sence because
        // private members are visible across instances of the same class.
        if (sence != other.sence) return false
        if (content != other.content) return false

        return true
    }

    override fun hashCode(): Int {
        var result = level?.hashCode() ?: 0
        result = 31 * result + (sence?.hashCode() ?: 0)
        result = 31 * result + (content?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FollowStimulateExtra(level=$level, sence=$sence, content=$content)"
    }

}
