/*
 * Game version kinds; each constant's Gson serialized name equals its value string, so JSON and
 * value agree.
 */
package com.edu.android.cocos.render.core

import com.google.gson.annotations.SerializedName

enum class GameVersionType(val value: String) {
    @SerializedName("current") CURRENT("current"),
    @SerializedName("latest") LATEST("latest"),
    @SerializedName("test") TEST("test"),
    @SerializedName("default") DEFAULT("default")

}
