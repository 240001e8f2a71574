/*
 * Carries one evaluated dimension of a user's review: identifiers and text, the grade the user
 * gave with its explanation, a type code, an image URL and an optional list of chosen tags. It is
 * mapped from JSON by the Gson names and sent through Parcels. writeToParcel and
 * CREATOR.createFromParcel use one fixed field order. The nullable tag list is guarded by a
 * presence int, so a null list and an empty list survive a round trip as different values. Tag
 * entries use TagInfo's own parcel code, and each override can be taken over by a patch through
 * PatchProxy and changeRedirect.
 */
package com.edu.classroom.comment.api.entity

import com.edu.android.base.comment.bean.EvaluationDimensionType
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * dimensionId and dimensionDesc are private, so outside code sees them only through equals,
 * hashCode, toString and the parcel.
 */
data class UserEvaluationDimension(@SerializedName("dimension_id")private val dimensionId: String,
                                   @SerializedName("dimension_name")val dimensionName: String,
                                   @SerializedName("dimension_desc")private val dimensionDesc: String,
                                   @SerializedName("user_grade_value")val userGrade: Int,
                                   @SerializedName("grade_explain")val gradeExplain: String,
                                   @EvaluationDimensionType @SerializedName("dimension_type")val type: Int,
                                   @SerializedName("dimension_image_url")val imgUrl: String,
                                   @SerializedName("user_evaluation_tag_list")val selectTags: List<TagInfo>?) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (PatchProxy.isSupport(arrayOf(other), this, changeRedirect, false, 13057, arrayOf(Any::class.java), Boolean::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(other), this, changeRedirect, false, 13057, arrayOf(Any::class.java), Boolean::class.java) as Boolean
        }
        if (this === other) return true
        if (other !is UserEvaluationDimension) return false

        if (dimensionId != other.dimensionId) return false
        if (dimensionName != other.dimensionName) return false
        if (dimensionDesc != other.dimensionDesc) return false
        if (userGrade != other.userGrade) return false
        if (gradeExplain != other.gradeExplain) return false
        if (type != other.type) return false
        if (imgUrl != other.imgUrl) return false
        // A null tag list equals only another null, never an empty list. Tag entries are compared
        // by TagInfo.equals, which ignores the selected flag.
        if (selectTags != other.selectTags) return false

        return true
    }

    override fun hashCode(): Int {
        if (PatchProxy.isSupport(arrayOf(), this, changeRedirect, false, 13056, arrayOf(), Int::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(), this, changeRedirect, false, 13056, arrayOf(), Int::class.java) as Int
        }
        var result = dimensionId.hashCode()
        result = 31 * result + dimensionName.hashCode()
        result = 31 * result + dimensionDesc.hashCode()
        result = 31 * result + userGrade
        result = 31 * result + gradeExplain.hashCode()
        result = 31 * result + type
        result = 31 * result + imgUrl.hashCode()
        // A null list adds 0, while an empty list adds 1, the List hash of no elements. This
        // matches equals, which also tells the two apart.
        result = 31 * result + (selectTags?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        if (PatchProxy.isSupport(arrayOf(), this, changeRedirect, false, 13055, arrayOf(), String::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(), this, changeRedirect, false, 13055, arrayOf(), String::class.java) as String
        }
        return "UserEvaluationDimension(dimensionId=$dimensionId, dimensionName=$dimensionName, dimensionDesc=$dimensionDesc, userGrade=$userGrade, gradeExplain=$gradeExplain, type=$type, imgUrl=$imgUrl, selectTags=$selectTags)"
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (PatchProxy.isSupport(arrayOf(dest, flags), this, changeRedirect, false, 13058, arrayOf(Parcel::class.java, Int::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(dest, flags), this, changeRedirect, false, 13058, arrayOf(Parcel::class.java, Int::class.java), Void.TYPE)
            return
        }
        // This order is the wire format. createFromParcel reads the same seven leading fields in
        // this sequence, and the optional tag section always comes last.
        dest.writeString(this.dimensionId)
        dest.writeString(this.dimensionName)
        dest.writeString(this.dimensionDesc)
        dest.writeInt(this.userGrade)
        dest.writeString(this.gradeExplain)
        dest.writeInt(this.type)
        dest.writeString(this.imgUrl)
        // 1 marks a present tag list, 0 a null one
        this.selectTags?.let {
            // The let block ends in a for loop, so it yields Unit rather than null, and the elvis
            // branch writes 0 only when selectTags itself is null. With two tags the tail is 1, 2,
            // then four strings; with null it is a single 0.
            dest.writeInt(1)
            dest.writeInt(it.size)
            for (value in it) {
                value.writeToParcel(dest, 0)
            }
        } ?: dest.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserEvaluationDimension> {
            var changeRedirect: ChangeQuickRedirect? = null

            override fun createFromParcel(parcel: Parcel): UserEvaluationDimension {
                if (PatchProxy.isSupport(arrayOf(parcel), this, changeRedirect, false, 13059, arrayOf(Parcel::class.java), Any::class.java)) {
                    return PatchProxy.accessDispatch(arrayOf(parcel), this, changeRedirect, false, 13059, arrayOf(Parcel::class.java), Any::class.java) as UserEvaluationDimension
                }
                // Each !! throws NullPointerException if a null string was written at that
                // position.
                val dimensionId = parcel.readString()!!
                val dimensionName = parcel.readString()!!
                val dimensionDesc = parcel.readString()!!
                val userGrade = parcel.readInt()
                val gradeExplain = parcel.readString()!!
                val type = parcel.readInt()
                val image = parcel.readString()!!

                // Any nonzero marker counts as present. When the marker is 0, no count is read and
                // tagList stays null.
                val tagExist = parcel.readInt() != 0
                var tagList: ArrayList<TagInfo>? = null
                if (tagExist) {
                    val size = parcel.readInt()
                    tagList = ArrayList<TagInfo>(size)
                    for (i in 0 until size) {
                        val tagInfo = TagInfo.CREATOR.createFromParcel(parcel)
                        tagList.add(tagInfo)
                    }
                }
                return UserEvaluationDimension(dimensionId, dimensionName, dimensionDesc, userGrade, gradeExplain, type, image, tagList)
            }

            override fun newArray(size: Int): Array<UserEvaluationDimension?> {
                return arrayOfNulls(size)
            }
        }
        // Redirect target for hot-fix patches
        @JvmField
        var changeRedirect: ChangeQuickRedirect? = null
    }
}
