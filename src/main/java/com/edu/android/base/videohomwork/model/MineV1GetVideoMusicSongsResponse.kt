/*
 * Response mapping string keys under collection_songs to each collection's page of songs.
 */
package com.edu.android.base.videohomwork.model

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

data class MineV1GetVideoMusicSongsResponse(
    @SerializedName("collection_songs")
    var collectionSongs: Map<String, CollectionSongs>
) : BaseResponse()
