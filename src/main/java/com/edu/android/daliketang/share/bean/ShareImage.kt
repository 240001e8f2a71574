/*
 * An image reference for sharing, made of a type, a url and a fallback url, each set only by the
 * constructors. The single-url constructor fills fallbackUrl with type 2. The two-argument one
 * fills url with the given type. The fields are parcelled as type, url, fallbackUrl.
 */
package com.edu.android.daliketang.share.bean

import android.os.Parcel
import android.os.Parcelable

class ShareImage: Parcelable {

	constructor()

	/**
	 * Leaves url null, so code reading url gets null for images made this way.
	 */
	constructor(url: String) : this() {
		fallbackUrl = url
		type = 2
	}

	constructor(url: String, @ImageType type: Int) : this() {
		this.url = url
		this.type = type
	}

	constructor(parcel: Parcel) : this() {
		// Read order must match writeToParcel: the int type, then url, then fallbackUrl.
		type = parcel.readInt()
		url = parcel.readString()
		fallbackUrl = parcel.readString()
	}

	/**
	 * 图片类型
	 */
	@ImageType var type: Int = 0
		private set

	/**
	 * 图片的url
	 */
	var url: String? = null
		private set

	var fallbackUrl: String? = null
		private set

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(type)
		parcel.writeString(url)
		parcel.writeString(fallbackUrl)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<ShareImage> {

		override fun createFromParcel(parcel: Parcel): ShareImage = ShareImage(parcel)

		override fun newArray(size: Int): Array<ShareImage?> = arrayOfNulls(size)
	}
}
