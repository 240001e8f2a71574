/*
 * Response model that extends BaseResponse and wraps a KeciDetail, which Gson reads from the
 * "keci_detail" field.
 */
package com.edu.android.common.zlinkscheme

import androidx.annotation.Keep

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

@Keep
data class KeciLesson(
    @SerializedName("keci_detail")
    val keciDetail: KeciDetail
) : BaseResponse()
