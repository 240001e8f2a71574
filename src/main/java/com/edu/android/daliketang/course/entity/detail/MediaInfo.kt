/*
 * Gson model for one media entry, mapping snake_case JSON keys onto three mutable fields.
 */
package com.edu.android.daliketang.course.entity.detail

import com.google.gson.annotations.SerializedName

data class MediaInfo(
    @SerializedName("video_model")
    var videoModel: String,
    @SerializedName("img_url")
    var imageUrl: String,
    @SerializedName("media_type")
    var mediaType: Int
)
