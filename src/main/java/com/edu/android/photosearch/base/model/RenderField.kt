/*
 * Models one field from JSON: a title, a type code, the content, a content type and a string map
 * of extras. writeToParcel writes the four scalar fields and then the map. The creator reads the
 * same sequence and rebuilds the map entry by entry.
 */
package com.edu.android.photosearch.base.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.LinkedHashMap

data class RenderField(
    @SerializedName("field_title")
    val field_title: String,
    @SerializedName("field_type")
    val field_type: Int,
    @SerializedName("content")
    val content: String,
    @SerializedName("content_type")
    @FieldContentType val content_type: Int,
    @SerializedName("extra")
    val extra: Map<String, String>
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RenderField> = RenderFieldCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(field_title)
        parcel.writeInt(field_type)
        parcel.writeString(content)
        parcel.writeInt(content_type)
        // The size goes first so that the creator knows how many key/value pairs follow. For
        // example, a two-entry map becomes 2, key1, value1, key2, value2.
        parcel.writeInt(extra.size)
        for ((key, value) in extra) {
            parcel.writeString(key)
            parcel.writeString(value)
        }
    }

    class RenderFieldCreator : Parcelable.Creator<RenderField> {
        override fun createFromParcel(source: Parcel): RenderField {
            with(source) {
                val fieldTitle = readString()
                val fieldType = readInt()
                val content = readString()
                val contentType = readInt()
                val size = readInt()
                // A LinkedHashMap keeps the entries in the order they were read, which is the
                // order extra iterated in when it was written.
                val extra = LinkedHashMap<String?, String?>(size)
                for (i in 0 until size) {
                    extra[readString()] = readString()
                }
                return RenderField(fieldTitle!!, fieldType, content!!, contentType, extra as Map<String, String>)
            }
        }

        override fun newArray(size: Int): Array<RenderField?> {
            return arrayOfNulls(size)
        }
    }
}
