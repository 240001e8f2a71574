/*
 * Gson model that pairs one page index with the step indices for that page, read from the
 * page_index and step_index JSON keys.
 */
package com.edu.android.cocosinteractive.core

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect

data class AllPageInfo(
    @SerializedName("page_index")
    var page_index: Int,
    @SerializedName("step_index")
    var step_index: List<Int>
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
