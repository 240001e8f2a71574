/*
 * Gson maps a game lookup reply's snake_case keys onto these properties.
 */
package com.edu.android.cocos.render.net

import com.google.gson.annotations.SerializedName

/**
 * Every property except loadType is nullable with a null default, so a reply may omit them.
 */
data class GameResponse(
    @SerializedName("appid")
    var appid: String? = null,

    @SerializedName("version")
    var version: String? = null,

    @SerializedName("load_type")
    var loadType: NativeLoadType,

    @SerializedName("support_game_type")
    var supportGameType: GameSupportType? = null,

    @SerializedName("web_render_url")
    var webRenderUrl: String? = null,

    @SerializedName("web_package_md5")
    var webPackageMd5: String? = null,

    @SerializedName("web_package_url")
    var webPackageUrl: String? = null
)
