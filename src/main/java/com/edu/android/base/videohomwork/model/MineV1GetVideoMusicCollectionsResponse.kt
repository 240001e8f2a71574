/*
 * One page of video music collections, where has_more tells whether another page can be requested.
 */
package com.edu.android.base.videohomwork.model

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

data class MineV1GetVideoMusicCollectionsResponse(
    @SerializedName("collections")
    var collections: List<MusicCollection>,
    @SerializedName("has_more")
    var hasMore: Boolean
) : BaseResponse()
