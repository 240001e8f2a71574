/*
 * Response for downloading a video work; the video_model string arrives as videoModel.
 */
package com.edu.android.base.videohomwork.model

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

data class MineV1DownloadVideoWorkResponse(
    @SerializedName("video_model")
    val videoModel: String = ""
) : BaseResponse()
