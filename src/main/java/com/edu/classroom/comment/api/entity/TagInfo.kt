/*
 * Represents one selectable tag with an id and a display name, plus a selection flag that lives
 * only in memory. Values are filled from JSON and carried through Parcels. The flag is left out of
 * equals, hashCode, toString and the parcel, so it resets to false whenever an instance is rebuilt
 * from a Parcel. Two tags that differ only in selection compare equal. Each override can be
 * replaced at runtime through PatchProxy and changeRedirect.
 */
package com.edu.classroom.comment.api.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

data class TagInfo(@SerializedName("tag_id")private val id: String,
                   @SerializedName("tag_name")private val name: String) : Parcelable {
    @Transient
    private var selected: Boolean = false

    /**
     * Only the name has a getter. The id stays private and leaves the object only through equals,
     * hashCode, toString and the parcel.
     */
    fun getTagName() = this.name

    fun setSelected(isSelected: Boolean) {
        this.selected = isSelected
    }

    fun isSelected() = this.selected

    override fun equals(other: Any?): Boolean {
        if (PatchProxy.isSupport(arrayOf(other), this, changeRedirect, false, 13051, arrayOf(Any::class.java), Boolean::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(other), this, changeRedirect, false, 13051, arrayOf(Any::class.java), Boolean::class.java) as Boolean
        }
        if (this === other) return true
        if (other !is TagInfo) return false

        if (id != other.id) return false
        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        if (PatchProxy.isSupport(arrayOf(), this, changeRedirect, false, 13050, arrayOf(), Int::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(), this, changeRedirect, false, 13050, arrayOf(), Int::class.java) as Int
        }
        // For id "a" and name "b", whose String hashes are 97 and 98, the result is 31*97+98 =
        // 3105.
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }

    override fun toString(): String {
        if (PatchProxy.isSupport(arrayOf(), this, changeRedirect, false, 13049, arrayOf(), String::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(), this, changeRedirect, false, 13049, arrayOf(), String::class.java) as String
        }
        return "TagInfo(id=$id, name=$name)"
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (PatchProxy.isSupport(arrayOf(dest, flags), this, changeRedirect, false, 13052, arrayOf(Parcel::class.java, Int::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(dest, flags), this, changeRedirect, false, 13052, arrayOf(Parcel::class.java, Int::class.java), Void.TYPE)
            return
        }
        // Writing id before name must match the order of the two readString calls in CREATOR.
        dest.writeString(this.id)
        dest.writeString(this.name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TagInfo> {
            var changeRedirect: ChangeQuickRedirect? = null

            override fun createFromParcel(parcel: Parcel): TagInfo {
                if (PatchProxy.isSupport(arrayOf(parcel), this, changeRedirect, false, 13053, arrayOf(Parcel::class.java), Any::class.java)) {
                    return PatchProxy.accessDispatch(arrayOf(parcel), this, changeRedirect, false, 13053, arrayOf(Parcel::class.java), Any::class.java) as TagInfo
                }
                // Kotlin evaluates constructor arguments left to right, so the first string read
                // becomes id and the second becomes name. A null string in either position throws
                // NullPointerException.
                return TagInfo(parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<TagInfo?> {
                return arrayOfNulls(size)
            }
        }
        // Redirect target for hot-fix patches
        @JvmField
        var changeRedirect: ChangeQuickRedirect? = null
    }

}
