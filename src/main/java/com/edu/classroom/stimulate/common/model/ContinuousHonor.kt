/*
 * Honor model holding one Gson-populated count, with value equality based on that count.
 */
package com.edu.classroom.stimulate.common.model

import com.google.gson.annotations.SerializedName

class ContinuousHonor : Honor {
    @SerializedName("continuous_right_cnt")
    private var continuousCount = 0

    /**
     * Two instances are equal when they are the same object, or both are ContinuousHonor with the
     * same count; any other type is unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is ContinuousHonor) {
                if (continuousCount != other.continuousCount) {
                    return false
                }
            } else {
                return false
            }
        }

        return true
    }

    /**
     * Hashes only the count, matching equals so that equal honors hash alike.
     */
    override fun hashCode(): Int {
        return Integer.hashCode(this.continuousCount)
    }

    override fun toString(): String {
        val count: Int = this.continuousCount
        return "ContinuousHonor(continuousCount=$count)"
    }

}
