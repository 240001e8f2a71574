/*
 * Network response, read by Gson from snake_case JSON keys, carrying a playback's info, its keshi
 * detail, xiaoban info and course ware id.
 */
package com.edu.classroom.playback.model

import com.edu.classroom.base.network.BaseResponse
import com.edu.classroom.teach.api.model.KeShiInfo
import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields by reflection without calling this constructor, so a key absent from the
 * JSON leaves its field null despite the non-null type.
 */
data class PlaybackDetail(
    @SerializedName(value = "playback_info")
    val playbackInfo: PlaybackInfo,
    @SerializedName(value = "keshi_detail")
    val keshi: KeShiInfo,
    @SerializedName(value = "xiaoban_info")
    val xiaobanInfo: XiaobanInfo,
    @SerializedName(value = "course_ware_id")
    val courseWareId: String
) : BaseResponse()
