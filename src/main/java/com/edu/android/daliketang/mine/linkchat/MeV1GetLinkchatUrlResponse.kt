/*
 * Gson maps the h5_url JSON field onto linkChatUrl, which may be null.
 */
package com.edu.android.daliketang.mine.linkchat

import com.google.gson.annotations.SerializedName
import com.edu.android.network.BaseResponse

data class MeV1GetLinkchatUrlResponse(
    @SerializedName("h5_url")
    val linkChatUrl: String?
) : BaseResponse()
