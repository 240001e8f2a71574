/*
 * Holds one link-mic playback record, which Gson builds from JSON using the SerializedName keys
 * instead of the Kotlin property names.
 */
package com.edu.classroom.playback.model

import com.google.gson.annotations.SerializedName

/**
 * Two JSON keys differ from their properties: callId reads linkmic_list_id and className reads
 * xiaoban_name; userRole is the only var and defaults to 3.
 */
data class LinkMicPlaybackInfo(
    @SerializedName("user_id")
    val userId: String,
    @SerializedName("video_uri")
    val videoUri: String,
    @SerializedName("start_time")
    val startTime: Long,
    @SerializedName("duration")
    val duration: Long,
    @SerializedName("linkmic_type")
    val linkMicType: Int,
    @SerializedName("linkmic_list_id")
    val callId: Long,
    @SerializedName("disable_video_reason")
    val disableVideoReason: Int,
    @SerializedName("name")
    val userName: String,
    @SerializedName("xiaoban_name")
    val className: String,
    @SerializedName("user_role")
    var userRole: Int = 3
)
