/*
 * Response body model that Gson fills by mapping the live_tab_info JSON key to a nullable
 * LiveTabInfo, alongside whatever BaseResponse carries.
 */
package com.edu.android.daliketang.study.api

import androidx.annotation.Keep
import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect

@Keep
data class LiveKeciListResponse(
    @SerializedName("live_tab_info")
    val liveTabInfo: LiveTabInfo?,
) : BaseResponse() {
    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
