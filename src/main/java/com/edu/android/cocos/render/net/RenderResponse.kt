/*
 * Carries render-mode flags and a nullable map from string keys to GameResponse entries, bound to
 * snake_case JSON keys through Gson's SerializedName.
 */
package com.edu.android.cocos.render.net

import com.google.gson.annotations.SerializedName

data class RenderResponse(
    @SerializedName("prefer_web_render")
    var isPreferWeb:Boolean = false,
    @SerializedName("enable_web_render")
    var isWebEnable:Boolean = false,
    @SerializedName("enable_native_render")
    var isNativeEnable:Boolean = false,
    @SerializedName("games")
    var games:Map<String,GameResponse>? = null
    )
