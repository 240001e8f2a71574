// Stand-in for the tools SDK's string array (com.ss.android.ugc.aweme.filter.StrArray), outside code that can't be
// had: a list of labels a record context carries across screens (parcelable). Called members only.
package com.ss.android.ugc.aweme.filter

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class StrArray(val values: ArrayList<String> = ArrayList()) : Parcelable
