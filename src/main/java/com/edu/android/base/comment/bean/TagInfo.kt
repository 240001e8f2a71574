/*
 * Represents one selectable tag with an id and a display name. Gson reads it from JSON, and it
 * travels through Parcels on its own and inside the grade and dimension tag lists. isSelected is
 * UI-side state kept out of every format: the Transient mark keeps Gson from reading or writing
 * it, it is not parceled, and equals and hashCode ignore it. A tag rebuilt from JSON or a Parcel
 * therefore always starts unselected.
 */
package com.edu.android.base.comment.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class TagInfo constructor(
    @SerializedName("tag_id")
    val id: String,
    @SerializedName("tag_name")
    val name: String
) : Parcelable {
    @Transient
    var isSelected = false

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        val patch = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 43)
        //isSupport
        return if (patch.isSupported) {
            patch.result as Boolean
        } else {
            if (this === other) return true
            if (other is TagInfo) {
                // Only id and name decide equality, so a selected tag equals its unselected twin.
                return id == other.id && name == other.name
            }
            return false
        }
    }

    override fun hashCode(): Int {
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 42)
        //isSupport
        if (patch.isSupported) {
            return patch.result as Int
        } else {
            // For id "a" and name "b" the result is 31 * 97 + 98 = 3105.
            var result = id.hashCode()
            result = 31 * result + name.hashCode()
            return result
        }
    }

    override fun toString(): String {
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 41)
        //isSupport
        return if (patch.isSupported) {
            patch.result as String
        } else {
            "TagInfo(id=$id, name=$name)"
        }
    }


    class TagInfoCreator : Parcelable.Creator<TagInfo> {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun createFromParcel(parcel: Parcel): TagInfo {
            val patch = PatchProxy.proxy(arrayOf(parcel), this, changeQuickRedirect, false, 45)
            //isSupport
            return if (patch.isSupported) {
                patch.result as TagInfo
            } else {
                // Reads id, then name, matching writeToParcel. If either string comes back null,
                // the !! throws NullPointerException.
                TagInfo(
                    id = parcel.readString()!!,
                    name = parcel.readString()!!
                )
            }
        }

        override fun newArray(size: Int): Array<TagInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The flags argument is never consulted; the containing beans pass 0 when they nest tags.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val patch = PatchProxy.proxy(arrayOf(parcel, flags), this, changeQuickRedirect, false, 44)
        //isSupport
        if (patch.isSupported) {
            // When the patch result reports isSupported, nothing is written and the parcel is left
            // unchanged.
            return
        }
        parcel.writeString(id)
        parcel.writeString(name)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmField
        val CREATOR: Parcelable.Creator<TagInfo> = TagInfoCreator()
    }

}
