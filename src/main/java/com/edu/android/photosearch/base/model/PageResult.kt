/*
 * Describes a page result from JSON and flattens it into a Parcel as three values: an int flag, a
 * long id, then the nested page info written by its own writeToParcel. The creator reads the same
 * three values in the same order and hands the nested part to the page info class's CREATOR.
 */
package com.edu.android.photosearch.base.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PageResult(
    @SerializedName("is_matrix_page")
    val is_matrix_page: Boolean,
    @SerializedName("matrix_page_id")
    val matrix_page_id: Long,
    @SerializedName("page_info")
    val page_info: MatrixPageInfo
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PageResult> = PageResultCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // True is written as 1 and false as 0, and the creator maps any nonzero int back to true.
        parcel.writeInt(if (is_matrix_page) 1 else 0)
        parcel.writeLong(matrix_page_id)
        page_info.writeToParcel(parcel, 0)
    }

    class PageResultCreator : Parcelable.Creator<PageResult> {
        override fun createFromParcel(source: Parcel): PageResult {
            with(source) {
                // The Parcelize-made CREATOR is not visible to Kotlin sources, so it is read as the static field.
                @Suppress("UNCHECKED_CAST")
                val pageInfoCreator = MatrixPageInfo::class.java.getField("CREATOR").get(null) as Parcelable.Creator<MatrixPageInfo>
                // Kotlin evaluates these arguments left to right, so the three reads consume the
                // flag, the id and the nested info exactly as writeToParcel wrote them.
                return PageResult(readInt() != 0, readLong(), pageInfoCreator.createFromParcel(source))
            }
        }

        override fun newArray(size: Int): Array<PageResult?> {
            return arrayOfNulls(size)
        }
    }
}
