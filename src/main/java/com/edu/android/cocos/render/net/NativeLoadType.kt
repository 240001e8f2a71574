/*
 * Gson maps the JSON strings "1" and "2" to CURRENT and LATEST.
 */
package com.edu.android.cocos.render.net

import com.google.gson.annotations.SerializedName

enum class NativeLoadType {
    /**
     * 当前版本
     */
    @SerializedName("1")
    CURRENT,

    /**
     * 最新版本
     */
    @SerializedName("2")
    LATEST
}
