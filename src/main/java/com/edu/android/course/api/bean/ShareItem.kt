/*
 * Describes one share target, mapped from JSON by Gson and passed between components as a
 * Parcelable. writeToParcel emits the share type followed by four strings, and the parcel
 * constructor reads them back in that exact order, so adding or reordering a field means changing
 * both together.
 */
package com.edu.android.course.api.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

data class ShareItem(
        @SocializeType @SerializedName("share_type") val socializeType: Int,
        @SerializedName("title") val title: String,
        @SerializedName("content") val content: String,
        @SerializedName("image") val imageUrl: String,
        @SerializedName("url") val url: String
): Parcelable{
    /**
     * Read order must match writeToParcel exactly: the int share type first, then title, content,
     * image URL and link.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()){

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A supported patch proxy result short-circuits the write, so nothing from this item
        // reaches the parcel.
        if (PatchProxy.proxy(arrayOf(parcel, flags), this, changeQuickRedirect, false, 2506).isSupported) return
        parcel.writeInt(socializeType)
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeString(imageUrl)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShareItem> {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun createFromParcel(parcel: Parcel): ShareItem {
            // When the proxy reports support, its result is cast and returned instead of building
            // from the parcel.
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf(parcel), this, changeQuickRedirect, false, 2512)
            if (result.isSupported) {
                return result.result as ShareItem
            }
            return ShareItem(parcel)
        }

        override fun newArray(size: Int): Array<ShareItem?> {
            return arrayOfNulls(size)
        }
    }
}
