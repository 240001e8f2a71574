/*
 * Carries a Gson-mapped list of share items across Parcels. writeToParcel writes the list as a
 * typed list, and the parcel constructor reads it back through ShareItem.CREATOR, so both sides
 * must keep the same format.
 */
package com.edu.android.course.api.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

data class ShareInfo(
        @SerializedName("items") val items: List<ShareItem>
): Parcelable{
    constructor(parcel: Parcel) : this(
            parcel.createTypedArrayList(ShareItem.CREATOR)){
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // When the patch proxy reports the call as supported, the normal list write is skipped
        // entirely and the method returns at once.
        if (PatchProxy.proxy(arrayOf(parcel, flags), this, changeQuickRedirect, false, 2499).isSupported) return
        parcel.writeTypedList(items)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShareInfo> {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun createFromParcel(parcel: Parcel): ShareInfo {
            // A supported proxy result is returned in place of reading a new instance from the
            // parcel.
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf(parcel), this, changeQuickRedirect, false, 2505)
            if (result.isSupported) {
                return result.result as ShareInfo
            }
            return ShareInfo(parcel)
        }

        override fun newArray(size: Int): Array<ShareInfo?>{
            return arrayOfNulls(size)
        }
    }
}
