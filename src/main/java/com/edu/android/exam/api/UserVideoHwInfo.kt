/*
 * Pairs a video homework's info with its review status and share entries, as read from JSON.
 */
package com.edu.android.exam.api

import com.google.gson.annotations.SerializedName

data class UserVideoHwInfo(
    @SerializedName("info")
    var info: VideoHwInfo,

    @SerializedName("review_status")
    var reviewStatus: Int = 0,

    @SerializedName("share_info_list")
    var shareInfoList: List<ShareInfo2>
)
