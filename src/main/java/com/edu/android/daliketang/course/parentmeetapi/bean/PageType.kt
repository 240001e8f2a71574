package com.edu.android.daliketang.course.parentmeetapi.bean

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect

enum class PageType {
    /**
     * Gson maps page_type "0", "1" and "2" here; any other value deserializes to null.
     */
    @SerializedName(value = "0")
    TARGET_BANKE,

    @SerializedName(value = "1")
    PAIR_BANKE,

    @SerializedName(value = "2")
    ALADDIN;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
