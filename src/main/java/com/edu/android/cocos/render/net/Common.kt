/*
 * Holds the device and client identity fields that Gson writes under snake_case JSON keys.
 * Platform, brand, model and API level default from the ANDROID constant and android.os.Build, so
 * callers pass only IDs, names, version, channel and business ID.
 */
package com.edu.android.cocos.render.net

import android.os.Build
import com.google.gson.annotations.SerializedName

/**
 * Property names can differ from their keys: appId becomes client_id, and deviceType becomes
 * device_model.
 */
data class Common(
    @SerializedName("device_id")
    var deviceId: String,

    @SerializedName("client_id")
    var appId: String,

    @SerializedName("client_name")
    var appName: String,

    @SerializedName("client_version")
    var appVersion: String,

    @SerializedName("device_platform")
    var devicePlatform: Platform = Platform.ANDROID,

    @SerializedName("channel")
    var channel: String,

    @SerializedName("device_brand")
    var deviceBrand: String = Build.BRAND,

    @SerializedName("device_model")
    var deviceType: String = Build.MODEL,

    @SerializedName("system_api")
    var systemApi: String = Build.VERSION.SDK_INT.toString(),

    @SerializedName("business_id")
    var businessId: String,
)
