/*
 * An image message whose picture sits in a separate image2 field, read through previewImage, and
 * not in the inherited image. The constructors build image2 from a ShareImage or from a
 * ShareItem's image url. Parcelling writes the base fields first, then image2, and the Parcel
 * constructor reads them back in that order.
 */
package com.edu.android.daliketang.share.bean

import android.os.Parcel
import android.os.Parcelable
import com.edu.android.course.api.bean.ShareItem

class ImageMessage : BaseMessage {

	companion object CREATOR : Parcelable.Creator<ImageMessage> {
		override fun createFromParcel(parcel: Parcel) = ImageMessage(parcel)

		override fun newArray(size: Int): Array<ImageMessage?> {
			return arrayOfNulls(size)
		}
	}

	constructor(image: ShareImage) : super() {
		this.image2 = image
	}

	constructor(shareItem: ShareItem) : super() {
		// ShareImage(url) stores the url as fallbackUrl with type 2 and leaves url null.
		this.image2 = ShareImage(shareItem.imageUrl)
	}

	constructor(shareItem: ShareItem, @ImageType type: Int) : super() {
		// Here the item's url goes into url, with the given type.
		this.image2 = ShareImage(shareItem.imageUrl, type)
	}

	private var image2: ShareImage? = null

	val previewImage: ShareImage?
		get() = image2

	constructor(parcel: Parcel) : super(parcel) {
		// Read after the base fields, matching the write order in writeToParcel below.
		image2 = parcel.readParcelable(ShareImage::class.java.classLoader)
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		super.writeToParcel(parcel, flags)
		parcel.writeParcelable(image2, flags)

	}

	override fun describeContents(): Int {
		return 0
	}
}
