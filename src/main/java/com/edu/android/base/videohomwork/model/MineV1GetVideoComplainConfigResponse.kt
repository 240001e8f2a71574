/*
 * Response listing the complaint configuration entries for videos, read from the configs key.
 */
package com.edu.android.base.videohomwork.model

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

data class MineV1GetVideoComplainConfigResponse(
    @SerializedName("configs")
    var configs: List<VideoComplainConfig>
) : BaseResponse()
