/*
 * Holds the English entrance exam header that Gson parses from JSON, and makes it a Parcelable so
 * it can pass between Android components. Its nested EntranceExamTypeRel items are written and
 * rebuilt through their own CREATOR.
 */
package com.edu.android.daliketang.exam.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class EnglishEntranceExamMeta(
    @SerializedName("meta_title") val title: String,
    @SerializedName("english_exam_list")
    val englishExamList: List<EntranceExamTypeRel>
) : Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them. The !! makes a null string or
     * list fail here instead of later.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.createTypedArrayList(EntranceExamTypeRel)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeTypedList(englishExamList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EnglishEntranceExamMeta> {
        override fun createFromParcel(parcel: Parcel): EnglishEntranceExamMeta {
            return EnglishEntranceExamMeta(parcel)
        }

        override fun newArray(size: Int): Array<EnglishEntranceExamMeta?> {
            return arrayOfNulls(size)
        }
    }

}
