/*
 * Extends BaseResponse with the info object, parsed as QualityVideoInfo; it is nullable, so
 * callers must handle a response without it.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect

data class QualityVideoListResponse(
    @SerializedName("info")
    val qualityVideoInfo: QualityVideoInfo?
): BaseResponse() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
