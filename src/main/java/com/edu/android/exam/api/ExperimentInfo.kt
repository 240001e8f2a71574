/*
 * Gson-mapped experiment entry with id, icon, title, bindWay code, optional video and H5 page URL.
 * The transient fields hold a display index and shown and completed flags that stay out of JSON.
 */
package com.edu.android.exam.api

import com.google.gson.annotations.SerializedName

class ExperimentInfo {
    @SerializedName("experiment_id")
    lateinit var experimentId: String

    @SerializedName("icon_url")
    lateinit var iconUrl: String

    @SerializedName("title")
    lateinit var title: String

    @SerializedName("bind_way")
    var bindWay: Int = 0

    @SerializedName("video")
    var video: VideoInfo2? = null

    @SerializedName("h5_url")
    lateinit var h5Url: String

    @Transient
    var displayIndex = 0

    @Transient
    var shown = false

    @Transient
    var completed = false
}
