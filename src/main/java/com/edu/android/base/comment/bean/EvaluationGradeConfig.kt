/*
 * Holds one grade level of an evaluation: its value, its explanation text and the tags offered for
 * it. Gson reads it from JSON through the SerializedName keys, and it moves between Android
 * components as a Parcelable. writeToParcel and EvaluationGradeConfigCreator.createFromParcel must
 * agree on field order, and both hand the nested tags to TagInfo's own writer and CREATOR. Each
 * overridden method first calls PatchProxy.proxy and returns that result instead of running its
 * own body when the result reports isSupported.
 */
package com.edu.android.base.comment.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class EvaluationGradeConfig constructor(
    @SerializedName("grade_value")
    val gradeValue: Int,
    @SerializedName("grade_explain")
    val gradeExplain: String,
    @SerializedName("grade_tag_list")
    val tagInfos: List<TagInfo>
) : Parcelable {

    /**
     * Returning 0 declares that the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Two configs are equal when value, explanation and tag list match. List equality calls
     * TagInfo.equals element by element, so a tag's selection state never affects the result.
     */
    override fun equals(other: Any?): Boolean {
        val patch = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 30)
        //isSupport
        return if (patch.isSupported) {
            patch.result as Boolean
        } else {
            if (this === other) return true
            if (other is EvaluationGradeConfig) {
                return (
                    gradeValue == other.gradeValue && gradeExplain == other.gradeExplain &&
                        tagInfos == other.tagInfos
                    )
            }
            return false
        }
    }

    override fun hashCode(): Int {
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 29)
        //isSupport
        if (patch.isSupported) {
            return patch.result as Int
        } else {
            // Int.hashCode is the int itself, so gradeValue 3 starts the result at 3. Each later
            // field is folded in as 31 * previous + its hash.
            var result = gradeValue.hashCode()
            result = 31 * result + gradeExplain.hashCode()
            result = 31 * result + tagInfos.hashCode()
            return result
        }
    }

    override fun toString(): String {
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28)
        //isSupport
        return if (patch.isSupported) {
            patch.result as String
        } else {
            "EvaluationGradeConfig(gradeValue=$gradeValue, gradeExplain=$gradeExplain, tagInfos=$tagInfos)"
        }
    }


    class EvaluationGradeConfigCreator : Parcelable.Creator<EvaluationGradeConfig> {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun createFromParcel(parcel: Parcel): EvaluationGradeConfig {
            val patch = PatchProxy.proxy(arrayOf(parcel), this, changeQuickRedirect, false, 32)
            //isSupport
            return if (patch.isSupported) {
                patch.result as EvaluationGradeConfig
            } else {
                // Reads in exactly the order writeToParcel wrote: int, string, list size, then
                // that many tags. A null explanation string makes the !! throw.
                EvaluationGradeConfig(
                    gradeValue = parcel.readInt(),
                    gradeExplain = parcel.readString()!!,
                    tagInfos = MutableList(parcel.readInt()) { TagInfo.CREATOR.createFromParcel(parcel) }
                )
            }
        }

        override fun newArray(size: Int): Array<EvaluationGradeConfig?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val patch = PatchProxy.proxy(arrayOf(parcel, flags), this, changeQuickRedirect, false, 31)
        //isSupport
        if (patch.isSupported) {
            return
        }
        parcel.writeInt(gradeValue)
        parcel.writeString(gradeExplain)
        // The size goes in before the tags so the creator knows how many TagInfo entries to read
        // back. For example, two tags write 2 followed by two id/name string pairs.
        parcel.writeInt(tagInfos.size)
        for (tag in tagInfos) tag.writeToParcel(parcel, 0)
    }

    companion object {
        /**
         * Static slot that every PatchProxy.proxy call in the outer class reads; the nested
         * creator keeps its own separate slot.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * The Android framework looks up this static field to rebuild instances from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<EvaluationGradeConfig> = EvaluationGradeConfigCreator()
    }

}
