/*
 * Holds a user's full evaluation submission: a config id, the per-dimension answers, an overall
 * comment, an anonymity flag, a maximum grade, a time stage and a used-time value. Gson maps it
 * from JSON. It crosses Parcels by writing its fields in a fixed order that
 * UserEvaluationRecordCreator reads back, and each dimension goes through
 * UserEvaluationDimension's own writer and CREATOR. Several properties are private, yet they still
 * take part in equality, hashing, toString and the parcel, so two records that differ only in
 * those are unequal.
 */
package com.edu.android.base.comment.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class UserEvaluationRecord(
    @SerializedName("config_id")
    private val configId: String,
    @SerializedName("user_dimension_list")
    val userDimensions: List<UserEvaluationDimension>,
    @SerializedName("user_comment")
    val userComment: String,
    @SerializedName("is_anonymous")
    private val isAnonymous: Boolean,
    @SerializedName("max_grade_value")
    private val maxGrade: Int,
    @EvaluationTimeStageType
    @SerializedName("time_stage")
    val timeStage: Int,
    @SerializedName("used_time")
    private val usedTime: Int
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        val patch = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 57)
        //isSupport
        return if (patch.isSupported) {
            patch.result as Boolean
        } else {
            if (this === other) return true
            // List equality delegates to UserEvaluationDimension.equals, so every nested field,
            // the tag lists included, must match.
            if (other is UserEvaluationRecord) {
                return (
                    configId == other.configId && userDimensions == other.userDimensions &&
                        userComment == other.userComment &&
                        isAnonymous == other.isAnonymous &&
                        maxGrade == other.maxGrade && timeStage == other.timeStage &&
                        usedTime == other.usedTime
                    )
            }
            return false
        }
    }

    override fun hashCode(): Int {
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 56)
        //isSupport
        if (patch.isSupported) {
            return patch.result as Int
        } else {
            var result = configId.hashCode()
            result = 31 * result + userDimensions.hashCode()
            result = 31 * result + userComment.hashCode()
            // The boolean contributes 1 for true and 0 for false, the same encoding the parcel
            // uses.
            result = 31 * result + (if (isAnonymous) 1 else 0)
            result = 31 * result + maxGrade.hashCode()
            result = 31 * result + timeStage.hashCode()
            result = 31 * result + usedTime.hashCode()
            return result
        }
    }

    override fun toString(): String {
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 55)
        //isSupport
        return if (patch.isSupported) {
            patch.result as String
        } else {
            "UserEvaluationRecord(configId=$configId, userDimensions=$userDimensions, userComment=$userComment, " +
                "isAnonymous=$isAnonymous, maxGrade=$maxGrade, timeStage=$timeStage, usedTime=$usedTime)"
        }
    }


    class UserEvaluationRecordCreator : Parcelable.Creator<UserEvaluationRecord> {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun createFromParcel(parcel: Parcel): UserEvaluationRecord {
            val patch = PatchProxy.proxy(arrayOf(parcel), this, changeQuickRedirect, false, 59)
            //isSupport
            return if (patch.isSupported) {
                patch.result as UserEvaluationRecord
            } else {
                UserEvaluationRecord(
                    configId = parcel.readString()!!,
                    userDimensions = MutableList(parcel.readInt()) {
                        UserEvaluationDimension.CREATOR.createFromParcel(
                            parcel
                        )
                    },
                    userComment = parcel.readString()!!,
                    isAnonymous = parcel.readInt() != 0,
                    maxGrade = parcel.readInt(),
                    timeStage = parcel.readInt(),
                    usedTime = parcel.readInt()
                )
            }
        }

        override fun newArray(size: Int): Array<UserEvaluationRecord?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // When the patch result reports isSupported, the method returns before anything is
        // written.
        val patch = PatchProxy.proxy(arrayOf(parcel, flags), this, changeQuickRedirect, false, 58)
        //isSupport
        if (patch.isSupported) {
            return
        }
        parcel.writeString(configId)
        // For example, a record with two dimensions writes configId, then 2, then both dimensions
        // in full, and finally the comment and the four ints.
        parcel.writeInt(userDimensions.size)
        for (dimension in userDimensions) dimension.writeToParcel(parcel, 0)
        parcel.writeString(userComment)
        parcel.writeInt(if (isAnonymous) 1 else 0)
        parcel.writeInt(maxGrade)
        parcel.writeInt(timeStage)
        parcel.writeInt(usedTime)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmField
        val CREATOR: Parcelable.Creator<UserEvaluationRecord> = UserEvaluationRecordCreator()
    }

}
