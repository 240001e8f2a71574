/*
 * Holds a user's full evaluation: a config id, the list of graded dimensions, a free-text comment,
 * an anonymity flag and the top grade value. It is read from JSON by the Gson names and passed
 * through Parcels. Writing puts scalar fields around a counted block in which each
 * UserEvaluationDimension writes itself. CREATOR.createFromParcel reads the same sequence and
 * hands each dimension to UserEvaluationDimension.CREATOR. Nested dimensions vary in length, so
 * each must be read in full before userComment can be read. As in the other entities, each
 * override first offers the call to a patch via PatchProxy and changeRedirect.
 */
package com.edu.classroom.comment.api.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * configId, isAnonymous and maxGrade are private, so they leave the object only through equals,
 * hashCode, toString and the parcel.
 */
data class UserEvaluationRecord(@SerializedName("config_id")private val configId: String,
                                @SerializedName("user_dimension_list")val userDimensions: List<UserEvaluationDimension>,
                                @SerializedName("user_comment")val userComment: String,
                                @SerializedName("is_anonymous")private val isAnonymous: Boolean,
                                @SerializedName("max_grade_value")private val maxGrade: Int) : Parcelable {
    override fun equals(other: Any?): Boolean {
        if (PatchProxy.isSupport(arrayOf(other), this, changeRedirect, false, 13063, arrayOf(Any::class.java), Boolean::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(other), this, changeRedirect, false, 13063, arrayOf(Any::class.java), Boolean::class.java) as Boolean
        }
        if (this === other) return true
        if (other !is UserEvaluationRecord) return false

        if (configId != other.configId) return false
        // Dimension lists are equal only when they hold the same entries in the same order, each
        // compared by UserEvaluationDimension.equals.
        if (userDimensions != other.userDimensions) return false
        if (userComment != other.userComment) return false
        if (isAnonymous != other.isAnonymous) return false
        if (maxGrade != other.maxGrade) return false
        return true
    }

    override fun hashCode(): Int {
        if (PatchProxy.isSupport(arrayOf(), this, changeRedirect, false, 13062, arrayOf(), Int::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(), this, changeRedirect, false, 13062, arrayOf(), Int::class.java) as Int
        }
        var result = configId.hashCode()
        result = 31 * result + userDimensions.hashCode()
        result = 31 * result + userComment.hashCode()
        // The flag adds 1 when true and 0 when false. For maxGrade 5, the last step is 31 times
        // the running value plus 5.
        result = 31 * result + (if (isAnonymous) 1 else 0)
        result = 31 * result + maxGrade
        return result
    }

    override fun toString(): String {
        if (PatchProxy.isSupport(arrayOf(), this, changeRedirect, false, 13061, arrayOf(), String::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(), this, changeRedirect, false, 13061, arrayOf(), String::class.java) as String
        }
        return "UserEvaluationRecord(configId=$configId, userDimensions=$userDimensions, userComment=$userComment, isAnonymous=$isAnonymous, maxGrade=$maxGrade)"
    }


    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (PatchProxy.isSupport(arrayOf(dest, flags), this, changeRedirect, false, 13064, arrayOf(Parcel::class.java, Int::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(dest, flags), this, changeRedirect, false, 13064, arrayOf(Parcel::class.java, Int::class.java), Void.TYPE)
            return
        }
        dest.writeString(this.configId)
        // The count goes out before the dimensions so the reader knows how many nested records to
        // consume before userComment.
        dest.writeInt(this.userDimensions.size)
        for (value in this.userDimensions) {
            value.writeToParcel(dest, 0)
        }
        dest.writeString(this.userComment)
        // The boolean is sent as an int, 1 or 0, and the reader treats any nonzero int as true.
        dest.writeInt(if (this.isAnonymous) 1 else 0)
        dest.writeInt(this.maxGrade)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserEvaluationRecord> {
            var changeRedirect: ChangeQuickRedirect? = null

            override fun createFromParcel(parcel: Parcel): UserEvaluationRecord {
                if (PatchProxy.isSupport(arrayOf(parcel), this, changeRedirect, false, 13065, arrayOf(Parcel::class.java), Any::class.java)) {
                    return PatchProxy.accessDispatch(arrayOf(parcel), this, changeRedirect, false, 13065, arrayOf(Parcel::class.java), Any::class.java) as UserEvaluationRecord
                }

                val configId = parcel.readString()!!
                val size = parcel.readInt()
                // The count sets both the initial capacity and the loop length. For 0 the list
                // stays empty and reading moves straight on to userComment.
                val dimensions = ArrayList<UserEvaluationDimension>(size)
                for (i in 0 until size) {
                    val dimension = UserEvaluationDimension.CREATOR.createFromParcel(parcel)
                    dimensions.add(dimension)
                }
                val userComment = parcel.readString()!!
                val anonymous = parcel.readInt() != 0
                val maxGrade = parcel.readInt()

                return UserEvaluationRecord(configId, dimensions, userComment, anonymous, maxGrade)
            }

            override fun newArray(size: Int): Array<UserEvaluationRecord?> {
                return arrayOfNulls(size)
            }
        }
        // Redirect target for hot-fix patches
        @JvmField
        var changeRedirect: ChangeQuickRedirect? = null
    }
}
