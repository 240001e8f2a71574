/*
 * Holds one video entry decoded by Gson, each property taking the JSON key named in its
 * SerializedName annotation.
 */
package com.edu.android.photosearch.base.model

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

/**
 * Gson sets fields by reflection, so a missing JSON key can leave a non-null String here null.
 */
@Parcelize
data class ItemVideo(
    @SerializedName("video_id") val video_id: String,
    @SerializedName("play_url") val play_url: String,
    @SerializedName("cover_url") val cover_url: String,
    @SerializedName("is_similar_video") val is_similar_video: Boolean,
    @SerializedName("similar_rate") val similar_rate: Int,
    @SerializedName("title") val title: String,
    @SerializedName("video_model") val video_model: String,
    @SerializedName("last_watch_at") val last_watch_at: Int
) : Parcelable
