/*
 * A text message with no fields of its own. It writes and reads exactly the BaseMessage fields,
 * and CREATOR rebuilds instances through the Parcel constructor.
 */
package com.edu.android.daliketang.share.bean

import android.os.Parcel
import android.os.Parcelable

class TextMessage : BaseMessage {

	companion object CREATOR : Parcelable.Creator<TextMessage> {
		override fun createFromParcel(parcel: Parcel) = TextMessage(parcel)

		override fun newArray(size: Int): Array<TextMessage?> {
			return arrayOfNulls(size)
		}
	}

	constructor() : super()

	constructor(parcel: Parcel) : super(parcel)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		super.writeToParcel(parcel, flags)
	}

	override fun describeContents(): Int {
		return 0
	}

}
