/*
 * Holds one watched segment, with Gson mapping the begin_pos, end_pos and stay_duration JSON keys
 * onto same-named Int properties.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.google.gson.annotations.SerializedName

data class WatchData(
    @SerializedName("begin_pos")
    val begin_pos : Int,
    @SerializedName("end_pos")
    val end_pos : Int ,
    @SerializedName("stay_duration")
    val stay_duration : Int,
)
