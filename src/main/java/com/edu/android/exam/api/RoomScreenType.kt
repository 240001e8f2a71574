/*
 * Lists room screen layouts; Gson maps the JSON strings 0, 1 and 2 onto the three constants in
 * order.
 */
package com.edu.android.exam.api

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect

enum class RoomScreenType constructor() {

    @SerializedName("0")
    RoomScreenTypeUnknown,

    //三分屏
    @SerializedName("1")
    RoomScreenTypeTriSplit,

    //半屏
    @SerializedName("2")
    RoomScreenTypeHalf;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
