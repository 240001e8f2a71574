/*
 * Extends the network base response with awards, honors and medals lists that Gson fills and
 * callers can only read. Equality, hashing and the string form are defined over these three lists
 * alone and never call the superclass, so two responses with equal lists compare equal whatever
 * the base fields hold.
 */
package com.edu.classroom.core.entity

import com.edu.classroom.base.network.BaseResponse
import com.edu.classroom.entity.Award
import com.edu.classroom.entity.Honor2
import com.google.gson.annotations.SerializedName
import edu.drariza.common.Medal

class UserStimulateResponse : BaseResponse() {
    @SerializedName("awards") var awards: List<Award>? = null
        private set
    @SerializedName("honors") var honors: List<Honor2>? = null
        private set
    @SerializedName("medals") var medals: List<Medal>? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserStimulateResponse) return false

        if (awards != other.awards) return false
        if (honors != other.honors) return false
        if (medals != other.medals) return false

        return true
    }

    /**
     * Folds the three list hashes together with multiplier 31, a null list counting as 0, so it
     * agrees with equals.
     */
    override fun hashCode(): Int {
        var result = awards?.hashCode() ?: 0
        result = 31 * result + (honors?.hashCode() ?: 0)
        result = 31 * result + (medals?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UserStimulateResponse(awards=$awards, honors=$honors, medals=$medals)"
    }
}
