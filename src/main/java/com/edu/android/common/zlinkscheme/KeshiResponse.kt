/*
 * Response model that extends BaseResponse and carries one Keshi, which Gson reads from the
 * "keshi" JSON field.
 */
package com.edu.android.common.zlinkscheme

import androidx.annotation.Keep

import com.edu.android.mycourse.api.model.Keshi
import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

@Keep
data class KeshiResponse(
    @SerializedName("keshi")
    val keshi: Keshi
) : BaseResponse()
