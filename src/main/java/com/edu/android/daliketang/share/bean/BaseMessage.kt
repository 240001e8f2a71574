/*
 * Holds the shared share fields (creation timestamp, title, content, link and image) for the
 * message subclasses and writes them to a Parcel in a fixed order. Subclasses call the Parcel
 * constructor and writeToParcel of this class first, then add their own fields after these.
 */
package com.edu.android.daliketang.share.bean

import android.os.Parcel
import android.os.Parcelable

abstract class BaseMessage: Parcelable {

	constructor()

	/**
	 * 创建时的时间戳
	 */
	private var timestamp: String = System.currentTimeMillis().toString()

	/**
	 * 分享title
	 */
	var title: String = ""
		set(value) {
			field = value
		}

	/**
	 * 分享内容
	 */
	var content: String = ""
		set(value) {
			field = value
		}

	var linkUrl: String = ""
		set(value) {
			field = value
		}

	/**
	 * 分享图片
	 */
	var image: ShareImage? = null
		set(value) { field = value }

	/**
	 * Reads must follow the order used in writeToParcel: timestamp, title, content, linkUrl,
	 * image. A null string becomes empty.
	 */
	constructor(parcel: Parcel) {
		timestamp = parcel.readString() ?: ""
		title = parcel.readString() ?: ""
		content = parcel.readString() ?: ""
		linkUrl = parcel.readString() ?: ""
		image = parcel.readParcelable(ShareImage::class.java.classLoader)
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(timestamp)
		parcel.writeString(title)
		parcel.writeString(content)
		parcel.writeString(linkUrl)
		parcel.writeParcelable(image, flags)
	}

	override fun describeContents(): Int {
		return 0
	}
}
