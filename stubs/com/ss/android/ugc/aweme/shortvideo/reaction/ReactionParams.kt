// Stand-in for the recorder tools SDK's reaction parameters (com.ss.android.ugc.aweme.shortvideo.reaction), outside
// code that can't be had: what a reaction recording reacts to, carried across screens (parcelable); its one caller
// only holds it.
package com.ss.android.ugc.aweme.shortvideo.reaction

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class ReactionParams : Parcelable
