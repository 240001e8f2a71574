/*
 * Request body that Gson writes under snake_case keys; only common has a default, so callers must
 * pass businessData, appids, uid and version.
 */
package com.edu.android.cocos.render.net

import com.edu.android.cocos.render.core.GameVersionType
import com.google.gson.annotations.SerializedName

data class RequestData(
    @SerializedName("common")
    var common: Common? = null,
    @SerializedName("business_data")
    var businessData: Any?,
    @SerializedName("appids")
    var appids: List<String>,
    @SerializedName("uid")
    var uid: String?,
    @SerializedName("version")
    var version: GameVersionType
)
