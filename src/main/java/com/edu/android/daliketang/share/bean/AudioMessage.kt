/*
 * An audio message with no fields of its own. It writes and reads exactly the BaseMessage fields,
 * and CREATOR rebuilds instances through the Parcel constructor.
 */
package com.edu.android.daliketang.share.bean

import android.os.Parcel
import android.os.Parcelable

class AudioMessage : BaseMessage {

	companion object CREATOR : Parcelable.Creator<AudioMessage> {

		override fun createFromParcel(parcel: Parcel) = AudioMessage(parcel)

		override fun newArray(size: Int): Array<AudioMessage?> {
			return arrayOfNulls(size)
		}
	}

	constructor() : super()

	constructor(parcel: Parcel) : super(parcel)

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		super.writeToParcel(parcel, flags)
	}

}
