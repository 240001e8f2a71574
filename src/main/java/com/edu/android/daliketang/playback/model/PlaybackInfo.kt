package com.edu.android.daliketang.playback.model

import com.google.gson.annotations.SerializedName

/**
 * 录播信息数据类
 */
data class PlaybackInfo(
    // 基本信息
    @SerializedName("room_id")
    val roomId: String,                  // 课堂ID
    @SerializedName("msg_key")
    val msgKey: String,                 // 消息key
    @SerializedName("playback_uri")
    val playbackUri: String,            // 远程链接
    @SerializedName("cover_url")
    val coverUrl: String,               // 封面链接
    
    // 时间信息
    @SerializedName("start_time")
    val startTime: Long,                // 开播时间
    @SerializedName("last_watch_time")
    val lastWatchTime: Long,            // 上次观看时间
    
    // 链接信息
    @SerializedName("link_prefix")
    val linkPrefix: String              // 链接前缀
)
