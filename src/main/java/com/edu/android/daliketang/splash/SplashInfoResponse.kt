/*
 * Wraps the splash entry found under the info key of a BaseResponse.
 */
package com.edu.android.daliketang.splash

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

data class SplashInfoResponse(
    @SerializedName("info")
    val splashInfo: SplashInfo
) : BaseResponse()
