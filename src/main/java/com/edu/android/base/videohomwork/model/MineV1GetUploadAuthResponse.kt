/*
 * Response holding the token returned when requesting upload authorisation.
 */
package com.edu.android.base.videohomwork.model

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

data class MineV1GetUploadAuthResponse(
    @SerializedName("token")
    var token: String
) : BaseResponse()
