/*
 * Immutable Gson-mapped answer video with its id, optional cover URI, width, height and duration.
 */
package com.edu.android.exam.api

import com.google.gson.annotations.SerializedName

data class AnswerVideo(
    @SerializedName("video_id") val videoId: String,
    @SerializedName("cover_uri") val coverUri: String?,
    @SerializedName("width") val width: Int,
    @SerializedName("height") val height: Int,
    @SerializedName("duration") val duration: Double,
)
