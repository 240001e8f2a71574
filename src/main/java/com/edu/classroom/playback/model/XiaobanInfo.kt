/*
 * Pairs a xiaoban's id and name with its tutor's id and name, each read by Gson from a snake_case
 * JSON key.
 */
package com.edu.classroom.playback.model

import com.google.gson.annotations.SerializedName

data class XiaobanInfo(
    @SerializedName("xiaoban_id") val xiaobanId: String,
    @SerializedName("xiaoban_name") val xiaobanName: String,
    @SerializedName("tutor_id") val tutorId: String,
    @SerializedName("tutor_name") val tutorName: String
)
