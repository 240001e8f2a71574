/*
 * Gson-mapped response that extends BaseResponse with one BeforeClassDetail read from
 * before_class_detail.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

class BeforeClassDetailResponse(
    @SerializedName("before_class_detail") val beforeClassDetail: BeforeClassDetail,
) : BaseResponse()
