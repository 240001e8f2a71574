/*
 * Room screen layout; Gson maps the codes 0, 1 and 2 to these constants and any other code to
 * null.
 */
package com.edu.android.daliketang.mycourse.repository.model

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect

enum class RoomScreenType {
    @SerializedName("0")
    Unknown, //未知
    @SerializedName("1")
    TriSplit, //三分屏
    @SerializedName("2")
    Half; //半屏

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
