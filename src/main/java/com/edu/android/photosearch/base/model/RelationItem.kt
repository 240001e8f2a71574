/*
 * Pairs a string value with a long type code. Both are parcelled in that order, and the creator
 * reads them back the same way, so the two sides must change together.
 */
package com.edu.android.photosearch.base.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RelationItem(
    @SerializedName("relation_value")
    val relation_value: String,
    @SerializedName("relation_type")
    val relation_type: Long
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RelationItem> = RelationItemCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(relation_value)
        parcel.writeLong(relation_type)
    }

    class RelationItemCreator : Parcelable.Creator<RelationItem> {
        override fun createFromParcel(source: Parcel): RelationItem {
            with(source) {
                // The !! throws a NullPointerException during unparceling if the string slot reads
                // as null, because relation_value cannot be null.
                return RelationItem(readString()!!,readLong())
            }
        }

        override fun newArray(size: Int): Array<RelationItem?> {
            return arrayOfNulls(size)
        }
    }
}
