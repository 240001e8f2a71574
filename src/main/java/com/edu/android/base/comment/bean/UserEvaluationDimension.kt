/*
 * Describes one dimension of a user's evaluation: its identity and description, the grade the user
 * gave with its explanation, the tags the user picked, a type, an image URL and an optional
 * free-text comment. Gson fills it from JSON. Parcel transport runs through writeToParcel and
 * UserEvaluationDimensionCreator, which must read fields in the same order they are written.
 * selectTags and userComment are the only nullable fields, so they alone need null handling in
 * hashCode and in the parcel layout. Instances also travel nested inside UserEvaluationRecord, so
 * any change to this layout shifts that class's reads too.
 */
package com.edu.android.base.comment.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class UserEvaluationDimension constructor(
    @SerializedName("dimension_id")
    val dimensionId: String,
    @SerializedName("dimension_name")
    val dimensionName: String,
    @SerializedName("dimension_desc")
    private val dimensionDesc: String,
    @SerializedName("user_grade_value")
    val userGrade: Int,
    @SerializedName("grade_explain")
    val gradeExplain: String,
    @SerializedName("user_evaluation_tag_list")
    val selectTags: List<TagInfo>?,
    @EvaluationDimensionType
    @SerializedName("dimension_type")
    val type: Int,
    @SerializedName("dimension_image_url")
    val imgUrl: String,
    @SerializedName("user_comment")
    var userComment: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        val patch = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 50)
        //isSupport
        return if (patch.isSupported) {
            patch.result as Boolean
        } else {
            if (this === other) return true
            if (other is UserEvaluationDimension) {
                return (
                    dimensionId == other.dimensionId &&
                        dimensionName == other.dimensionName &&
                        dimensionDesc == other.dimensionDesc &&
                        userGrade == other.userGrade && gradeExplain == other.gradeExplain &&
                        selectTags == other.selectTags &&
                        type == other.type && imgUrl == other.imgUrl &&
                        userComment == other.userComment
                    )
            }
            return false
        }
    }

    override fun hashCode(): Int {
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 49)
        //isSupport
        if (patch.isSupported) {
            return patch.result as Int
        } else {
            var result = dimensionId.hashCode()
            result = 31 * result + dimensionName.hashCode()
            result = 31 * result + dimensionDesc.hashCode()
            result = 31 * result + userGrade.hashCode()
            result = 31 * result + gradeExplain.hashCode()
            // A null list contributes 0. An empty list hashes to 1 under the List contract, which
            // keeps null and empty apart here.
            result = 31 * result + (selectTags?.hashCode() ?: 0)
            result = 31 * result + type.hashCode()
            result = 31 * result + imgUrl.hashCode()
            result = 31 * result + (userComment?.hashCode() ?: 0)
            return result
        }
    }

    override fun toString(): String {
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 48)
        //isSupport
        return if (patch.isSupported) {
            patch.result as String
        } else {
            "UserEvaluationDimension(dimensionId=$dimensionId, dimensionName=$dimensionName, " +
                "dimensionDesc=$dimensionDesc, userGrade=$userGrade, gradeExplain=$gradeExplain, " +
                "selectTags=$selectTags, type=$type, imgUrl=$imgUrl, userComment=$userComment)"
        }
    }


    class UserEvaluationDimensionCreator : Parcelable.Creator<UserEvaluationDimension> {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun createFromParcel(parcel: Parcel): UserEvaluationDimension {
            val patch = PatchProxy.proxy(arrayOf(parcel), this, changeQuickRedirect, false, 52)
            //isSupport
            return if (patch.isSupported) {
                patch.result as UserEvaluationDimension
            } else {
                UserEvaluationDimension(
                    dimensionId = parcel.readString()!!,
                    dimensionName = parcel.readString()!!,
                    dimensionDesc = parcel.readString()!!,
                    userGrade = parcel.readInt(),
                    gradeExplain = parcel.readString()!!,
                    selectTags = if (parcel.readInt() == 0) null else MutableList(parcel.readInt()) {
                        TagInfo.CREATOR.createFromParcel(parcel)
                    },
                    type = parcel.readInt(),
                    imgUrl = parcel.readString()!!,
                    userComment = parcel.readString()
                )
            }
        }

        override fun newArray(size: Int): Array<UserEvaluationDimension?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val patch = PatchProxy.proxy(arrayOf(parcel, flags), this, changeQuickRedirect, false, 51)
        //isSupport
        if (patch.isSupported) {
            return
        }
        parcel.writeString(dimensionId)
        parcel.writeString(dimensionName)
        parcel.writeString(dimensionDesc)
        parcel.writeInt(userGrade)
        parcel.writeString(gradeExplain)
        // The presence flag comes before the list. A null list writes just 0, and two tags write
        // 1, 2 and then two id/name pairs. An empty list writes 1, 0, so it comes back empty
        // rather than null.
        if (selectTags != null) {
            parcel.writeInt(1)
            parcel.writeInt(selectTags.size)
            for (tag in selectTags) tag.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeInt(type)
        parcel.writeString(imgUrl)
        parcel.writeString(userComment)
    }

    companion object {
        /**
         * Separate from the creator's slot; the proxied methods of the outer class read this one.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmField
        val CREATOR: Parcelable.Creator<UserEvaluationDimension> = UserEvaluationDimensionCreator()
    }

}
