/*
 * Builds a web-page share message by copying a ShareItem's url, image url, title and content into
 * the BaseMessage fields, or restores one from a Parcel through BaseMessage. The two ShareItem
 * constructors differ only in whether an image type is passed on to ShareImage. Unparceling goes
 * through CREATOR to WebPageMessageCreator. Its create method first lets a PatchProxy patch supply
 * the object and otherwise calls the Parcel constructor.
 */
package com.edu.android.daliketang.share.bean

import android.os.Parcel
import android.os.Parcelable
import com.edu.android.course.api.bean.ShareItem
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class WebPageMessage : BaseMessage {

    constructor(parcel: Parcel) : super(parcel)

    constructor(shareItem: ShareItem) : super() {
        this.linkUrl = shareItem.url
        this.image = ShareImage(shareItem.imageUrl)
        this.title = shareItem.title
        this.content = shareItem.content
    }

    constructor(shareItem: ShareItem, @ImageType type: Int) : super() {
        this.linkUrl = shareItem.url
        this.image = ShareImage(shareItem.imageUrl, type)
        this.title = shareItem.title
        this.content = shareItem.content
    }

    override fun describeContents(): Int {
        return 0
    }

    object WebPageMessageCreator : Parcelable.Creator<WebPageMessage> {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun createFromParcel(parcel: Parcel): WebPageMessage {
            return createWebPageMessage(parcel)
        }

        override fun newArray(size: Int): Array<WebPageMessage?> {
            return newWebPageMessageArray(size)
        }

        fun createWebPageMessage(parcel: Parcel): WebPageMessage {
            val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(parcel), this, changeQuickRedirect, false, 15095)
            // When a patch handles method 15095, its result is cast to WebPageMessage; otherwise
            // the fields are read back by BaseMessage's Parcel constructor.
            return if (patchProxyResult.isSupported) {
                patchProxyResult.result as WebPageMessage
            } else WebPageMessage(parcel)

        }

        fun newWebPageMessageArray(size: Int): Array<WebPageMessage?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = WebPageMessageCreator
    }
}
