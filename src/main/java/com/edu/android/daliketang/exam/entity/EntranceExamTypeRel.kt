/*
 * Groups exam stages under one exam type with a name and a title, and is the element type of
 * EnglishEntranceExamMeta's list. Parceling nests: writeTypedList calls each
 * EntranceExamStateRel's writeToParcel, and createTypedArrayList rebuilds each stage through its
 * CREATOR.
 */
package com.edu.android.daliketang.exam.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class EntranceExamTypeRel(
    @SerializedName("type_name") val name: String,
    @SerializedName("type_title") val title: String,
    @SerializedName("examination_rel_list")
    val relList: List<EntranceExamStateRel>,
) : Parcelable {
    /**
     * Reading must mirror writeToParcel: name, then title, then the typed list.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createTypedArrayList(EntranceExamStateRel)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(title)
        parcel.writeTypedList(relList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EntranceExamTypeRel> {
        override fun createFromParcel(parcel: Parcel): EntranceExamTypeRel {
            return EntranceExamTypeRel(parcel)
        }

        override fun newArray(size: Int): Array<EntranceExamTypeRel?> {
            return arrayOfNulls(size)
        }
    }
}
