/*
 * Gson response body built on BaseResponse that repeats the PreviewInfo and adds the user's status
 * as a UserPreviewStatus Int, a miss_coin_cnt count and StudentInfo clock-in data.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.edu.android.exam.api.StudentInfo
import com.edu.android.mycourse.api.model.UserPreviewStatus
import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

class PreviewResultResponse(
    @SerializedName("preview_info")
    val previewInfo: PreviewInfo,
    @UserPreviewStatus
    @SerializedName("user_preview_status")
    val userPreviewStatus: Int,
    @SerializedName("miss_coin_cnt")
    val missCoinCnt: Int,
    @SerializedName("clock_in_info")
    val clockInInfo: StudentInfo
) : BaseResponse()
