/*
 * Gson-mapped video descriptor with id, cover URL and play direction, all read-only outside
 * deserialization.
 */
package com.edu.android.exam.api

import com.google.gson.annotations.SerializedName

/**
 * 视频信息
 */
class VideoInfo2 {
    /**
     * 视频ID
     */
    @SerializedName("video_id")
    var videoId: String = ""
        private set

    /**
     * 封面地址
     */
    @SerializedName("cover_url")
    var coverUrl: String = ""
        private set

    /**
     * 播放方向
     */
    @SerializedName("play_direction")
    var playDirection: Int = 0
        private set
}
