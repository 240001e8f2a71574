/*
 * Gson reads and writes the support kind as the strings "1", "2" or "3", not constant names.
 */
package com.edu.android.cocos.render.net

import com.google.gson.annotations.SerializedName

enum class GameSupportType {
    /**
     * 表示native
     */
    @SerializedName("1")
    NATIVE_ONLY,

    /**
     * 只支持Web
     */
    @SerializedName("2")
    WEB_ONLY,

    /**
     * 支持Native和Web
     */
    @SerializedName("3")
    NATIVE_WEB
}
