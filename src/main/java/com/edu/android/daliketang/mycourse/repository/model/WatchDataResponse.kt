/*
 * Gson-mapped response extending BaseResponse with a single Long interval read from the interval
 * key.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

data class WatchDataResponse(
    @SerializedName("interval")
    val interval: Long
) : BaseResponse()
