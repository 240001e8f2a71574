/*
 * Model of the live tab's bubble message and tab info strings, each mapped from its snake_case
 * JSON key and null when absent.
 */
package com.edu.android.daliketang.study.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect

@Keep
data class LiveTabInfo(
    @SerializedName("bubble_message")
    val bubbleMessage: String?,
    @SerializedName("tab_info")
    val tabInfo: String?,
) {
    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
