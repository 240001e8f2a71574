/*
 * Maps one exam stage, a display name and an examination id, from JSON. It is a Parcelable so that
 * lists of stages can be embedded in EntranceExamTypeRel parcels.
 */
package com.edu.android.daliketang.exam.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class EntranceExamStateRel(
    @SerializedName("stage_name") val name: String,
    @SerializedName("examination_id") val examinationId: String
) : Parcelable {
    /**
     * Both strings must be read in the order writeToParcel writes them, name then examinationId.
     * Swapping the order on either side would silently exchange the two values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(examinationId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EntranceExamStateRel> {
        override fun createFromParcel(parcel: Parcel): EntranceExamStateRel {
            return EntranceExamStateRel(parcel)
        }

        override fun newArray(size: Int): Array<EntranceExamStateRel?> {
            return arrayOfNulls(size)
        }
    }

}
