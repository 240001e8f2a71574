/*
 * Defines a video share message that adds no fields of its own, so writing to and reading from a
 * Parcel are left entirely to BaseMessage. Each overridable method first offers the call to
 * PatchProxy with its method number. If isSupported is true, the method returns early or returns
 * the patched result. The CREATOR field exposes VideoMessageCreator, which Android uses to rebuild
 * instances from a Parcel.
 */
package com.edu.android.daliketang.share.bean

import android.os.Parcel
import android.os.Parcelable
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class VideoMessage : BaseMessage {

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchProxy.proxy(arrayOf(parcel, flags), this, changeQuickRedirect, false, 15093).isSupported) {
            return
        }
        super.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    object VideoMessageCreator : Parcelable.Creator<VideoMessage> {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun createFromParcel(parcel: Parcel): VideoMessage {
            return createVideoMessage(parcel)
        }

        override fun newArray(size: Int): Array<VideoMessage?> {
            return newVideoMessageArray(size)
        }

        fun createVideoMessage(parcel: Parcel): VideoMessage {
            val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(parcel), this, changeQuickRedirect, false, 15094)
            return if (patchProxyResult.isSupported) {
                patchProxyResult.result as VideoMessage
            } else VideoMessage(parcel)

        }

        /**
         * Returns an array of the requested size with every slot null, ready to be filled element
         * by element.
         */
        fun newVideoMessageArray(size: Int): Array<VideoMessage?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmField
        val CREATOR = VideoMessageCreator
    }
}
