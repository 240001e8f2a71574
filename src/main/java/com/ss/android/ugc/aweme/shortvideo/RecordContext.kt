/*
 * Bundles six StrArray label lists for recording, among them filter labels and filter ids, in a
 * Parcelable data class.
 */
package com.ss.android.ugc.aweme.shortvideo

import android.os.Parcelable
import com.ss.android.ugc.aweme.filter.StrArray
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RecordContext @JvmOverloads constructor(
    @JvmField val filterLabels: StrArray = StrArray(),
    @JvmField val filterIds: StrArray = StrArray(),
    @JvmField val smoothSkinLabels: StrArray = StrArray(),
    @JvmField val reshapeLabels: StrArray = StrArray(),
    @JvmField val eyesLables: StrArray = StrArray(),
    @JvmField val tanningLabels: StrArray = StrArray()
) : Parcelable
