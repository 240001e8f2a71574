/*
 * One page of video homework entries, with has_more signalling further pages and submit_count
 * reported alongside; it is also a BaseResponse.
 */
package com.edu.android.base.videohomwork.model

import com.edu.android.exam.api.VideoHwInfo
import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

data class ExamV1GetHomeworkCollectionResponse(
    @SerializedName("has_more")
    var hasMore: Boolean = false,
    @SerializedName("submit_count")
    var submitCount: Int = 0,
    @SerializedName("video_hw_collection")
    var videos: List<VideoHwInfo> = listOf()
) : BaseResponse()
