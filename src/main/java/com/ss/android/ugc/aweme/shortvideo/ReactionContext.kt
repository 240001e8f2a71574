/*
 * Wraps optional, mutable reaction parameters in a Parcelable data class so they can be passed
 * through a Parcel.
 */
package com.ss.android.ugc.aweme.shortvideo

import android.os.Parcelable
import com.ss.android.ugc.aweme.shortvideo.reaction.ReactionParams
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ReactionContext(
    @JvmField var reactionParams: ReactionParams? = null
) : Parcelable
