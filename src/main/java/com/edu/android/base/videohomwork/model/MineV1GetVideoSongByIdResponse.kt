/*
 * Response listing the songs returned for a song lookup by id.
 */
package com.edu.android.base.videohomwork.model

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

data class MineV1GetVideoSongByIdResponse(
    @SerializedName("songs")
    var songs: List<MusicSong>
) : BaseResponse()
