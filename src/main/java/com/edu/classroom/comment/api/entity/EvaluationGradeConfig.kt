/*
 * Holds one grade level of an evaluation: its numeric value, an explanation text and the tags
 * offered for that grade. The data is read from JSON through the Gson field names and passed
 * between Android components as a Parcelable. equals, hashCode and toString reproduce data-class
 * behavior by hand, and writeToParcel and CREATOR.createFromParcel share one field order that must
 * stay in step. Tags are written by TagInfo.writeToParcel and read back through TagInfo.CREATOR.
 * Each override first asks PatchProxy whether the patch held in changeRedirect takes the call; if
 * it does, the patch result is returned and the body is skipped.
 */
package com.edu.classroom.comment.api.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

data class EvaluationGradeConfig(@SerializedName("grade_value")val gradeValue: Int,
                                 @SerializedName("grade_explain")val gradeExplain: String,
                                 @SerializedName("grade_tag_list")val tagInfos: List<TagInfo>) : Parcelable {
    override fun equals(other: Any?): Boolean {
        if (PatchProxy.isSupport(arrayOf(other), this, changeRedirect, false, 13040, arrayOf(Any::class.java), Boolean::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(other), this, changeRedirect, false, 13040, arrayOf(Any::class.java), Boolean::class.java) as Boolean
        }
        if (this === other) return true
        if (other !is EvaluationGradeConfig) return false

        if (gradeValue != other.gradeValue) return false
        if (gradeExplain != other.gradeExplain) return false
        // The list comparison uses TagInfo.equals, which ignores the selected flag, so two configs
        // that differ only in which tags are selected compare equal.
        if (tagInfos != other.tagInfos) return false

        return true
    }

    override fun hashCode(): Int {
        if (PatchProxy.isSupport(arrayOf(), this, changeRedirect, false, 13039, arrayOf(), Int::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(), this, changeRedirect, false, 13039, arrayOf(), Int::class.java) as Int
        }
        var result = gradeValue
        // The hash uses the usual multiply-by-31 mix. For gradeValue 2 it starts at 2, then
        // becomes 62 plus the explain hash, then 31 times that plus the list hash; Int overflow
        // wraps without error.
        result = 31 * result + gradeExplain.hashCode()
        result = 31 * result + tagInfos.hashCode()
        return result
    }

    override fun toString(): String {
        if (PatchProxy.isSupport(arrayOf(), this, changeRedirect, false, 13038, arrayOf(), String::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(), this, changeRedirect, false, 13038, arrayOf(), String::class.java) as String
        }
        return "EvaluationGradeConfig(gradeValue=$gradeValue, gradeExplain=$gradeExplain, tagInfos=$tagInfos)"
    }


    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (PatchProxy.isSupport(arrayOf(dest, flags), this, changeRedirect, false, 13041, arrayOf(Parcel::class.java, Int::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(dest, flags), this, changeRedirect, false, 13041, arrayOf(Parcel::class.java, Int::class.java), Void.TYPE)
            return
        }
        // The wire layout is an int value, a string explain and an int tag count, then each tag's
        // id and name strings. Two tags give int, string, int 2, then four strings.
        dest.writeInt(this.gradeValue)
        dest.writeString(this.gradeExplain)
        dest.writeInt(this.tagInfos.size)
        for (value in this.tagInfos) {
            // The caller's flags are not passed on; each tag is written with flags 0.
            value.writeToParcel(dest, 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EvaluationGradeConfig> {
            var changeRedirect: ChangeQuickRedirect? = null

            override fun createFromParcel(parcel: Parcel): EvaluationGradeConfig {
                if (PatchProxy.isSupport(arrayOf(parcel), this, changeRedirect, false, 13042, arrayOf(Parcel::class.java), Any::class.java)) {
                    return PatchProxy.accessDispatch(arrayOf(parcel), this, changeRedirect, false, 13042, arrayOf(Parcel::class.java), Any::class.java) as EvaluationGradeConfig
                }

                val gradeValue = parcel.readInt()
                // The !! throws NullPointerException if the parcel holds a null string at this
                // position.
                val gradeExplain = parcel.readString()!!
                val size = parcel.readInt()
                // The count read here decides how many TagInfo records are consumed. A count that
                // differs from what was written shifts every later read in the parcel.
                val tagInfos: ArrayList<TagInfo> = ArrayList<TagInfo>(size)
                for (i in 0 until size) {
                    val tagInfo = TagInfo.CREATOR.createFromParcel(parcel)
                    tagInfos.add(tagInfo)
                }

                return EvaluationGradeConfig(gradeValue, gradeExplain, tagInfos)
            }

            override fun newArray(size: Int): Array<EvaluationGradeConfig?> {
                return arrayOfNulls(size)
            }
        }

        // Redirect target for hot-fix patches
        @JvmField
        var changeRedirect: ChangeQuickRedirect? = null
    }
}
