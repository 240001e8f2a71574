/*
 * Gson response body that adds a PreviewInfo and a preview_record_id string to the fields of
 * BaseResponse.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName

class PreviewInfoResponse(
    @SerializedName("preview_info")
    val previewInfo: PreviewInfo,
    @SerializedName("preview_record_id")
    val previewRecordId: String
) : BaseResponse()
