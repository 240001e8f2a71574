/*
 * Holds a card list response that Gson parses from snake_case JSON keys, and lets it move between
 * Android components as a Parcelable. writeToParcel and the parcel constructor must handle the
 * four fields in the same order: cards, remaining count, transfer infos, filter map.
 */
package com.edu.android.daliketang.pay.bean

import android.os.Parcel
import android.os.Parcelable
import com.edu.android.course.api.model.Card
import com.google.gson.annotations.SerializedName

data class CardCollection(@SerializedName("card_list") val cardList: List<Card>,
                          @SerializedName("remain_count") val remainCount: Int?,
                          @SerializedName("trans_info_list") val transInfoList: List<TransferClassOriginInfo>? = null,
                          @SerializedName("filter_info") var filterInfo: Map<String,String>? = null
) :
    Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(Card.CREATOR)!!,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.createTypedArrayList(TransferClassOriginInfo.CREATOR)
    ) {
        // The primary constructor leaves filterInfo null, so a fresh map is created and filled
        // here. After unparceling, filterInfo is never null.
        filterInfo = mutableMapOf<String,String>()
        parcel.readMap(filterInfo!!, String::class.java.classLoader)
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeTypedList(cardList)
        // writeValue tags the value's type, so a null count is read back as null.
        writeValue(remainCount)
        writeTypedList(transInfoList)
        writeMap(filterInfo)
    }

    companion object CREATOR : Parcelable.Creator<CardCollection> {
        override fun createFromParcel(parcel: Parcel): CardCollection =
            CardCollection(
                parcel
            )

        override fun newArray(size: Int): Array<CardCollection?> {
            return arrayOfNulls(size)
        }
    }
}
