/*
 * Exposes toJson2 to Java as a static method of TimeSpeedJsonSerializer. It converts each model
 * with its own toJson using the shared tools Gson, then serializes the resulting list with nulls
 * written out.
 */
@file:JvmName("TimeSpeedJsonSerializer")

package com.ss.android.ugc.aweme.shortvideo

import com.google.gson.GsonBuilder
import com.ss.android.ugc.aweme.shortvideo.ui.TimeSpeedModelExtension
import com.ss.android.ugc.tools.ToolsLogger

fun toJson2(models: ArrayList<TimeSpeedModelExtension>): String? = GsonBuilder()
    .serializeNulls().create()
    .toJson(models.map { it.toJson(ToolsLogger.gson()) })
