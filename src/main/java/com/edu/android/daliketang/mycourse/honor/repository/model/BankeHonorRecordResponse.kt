/*
 * Holds the honor record list returned by the network layer, which Gson fills from the snake_case
 * keys. It also carries the overall honor and record counts next to the common fields of
 * BaseResponse.
 */
package com.edu.android.daliketang.mycourse.honor.repository.model

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect

data class BankeHonorRecordResponse(
    @SerializedName("record_list") val recordList: List<BankeHonorRecordDetail>,
    @SerializedName("total_honor_count") val total_honor_count: Int,
    @SerializedName("total_record_count") val total_record_count: Int
) : BaseResponse() {
    companion object {
        /**
         * Exposed as a plain static field so Robust patch code can set it; while it stays null, no
         * patch applies.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
