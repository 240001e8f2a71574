/*
 * Gson-mapped audio clip reference; playbackPosition is transient, so it is left out of JSON.
 */
package com.edu.android.exam.api

import com.google.gson.annotations.SerializedName

class AudioInfo {
    @SerializedName("audio_id")
    lateinit var audioId: String

    @SerializedName("duration")
    var duration: Int = 0

    @Transient
    var playbackPosition: Int = 0
}
