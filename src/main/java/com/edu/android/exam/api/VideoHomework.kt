/*
 * Settings for recording a video homework as read from JSON: tips, music and effect ids, and the
 * minimum and maximum recording time.
 */
package com.edu.android.exam.api

import com.google.gson.annotations.SerializedName

data class VideoHomework(
    @SerializedName("tip_list")
    var tipList: List<String>,

    @SerializedName("music_id_list")
    var musicIdList: List<String>,

    @SerializedName("effect_id_list")
    var effectIdList: List<Long>,

    @SerializedName("min_record_time")
    var min_record_time: Int = 0,

    @SerializedName("max_record_time")
    var max_record_time: Int = 0
)
