/*
 * A page of collection songs; has_more tells whether more songs can be fetched.
 */
package com.edu.android.base.videohomwork.model

import com.google.gson.annotations.SerializedName

data class CollectionSongs(
    @SerializedName("songs")
    var songs: List<MusicSong> = listOf(),
    @SerializedName("has_more")
    var hasMore: Boolean = false
)
