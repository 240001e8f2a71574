/*
 * Lists the screen layouts of an answering page. Gson maps the serialized names "0", "1" and "2"
 * to the three constants in order.
 */
package com.edu.android.daliketang.exam.entity

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect

/**
 * room_screen_type 页面类型
 */
enum class RoomScreenType {
    // 未知
    @SerializedName("0")
    RoomScreenTypeUnknown,

    // 三分屏
    @SerializedName("1")
    RoomScreenTypeTriSplit,

    // 半屏
    @SerializedName("2")
    RoomScreenTypeHalf;

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
