/*
 * Decodes preload room JSON through the shared Gson, printing any exception's stack trace and
 * returning null.
 */
@file:JvmName("PreloadRoomExtraParser")

package com.edu.android.daliketang.teach.entity

import com.edu.classroom.base.utils.GsonProvider

fun parsePreloadRoomExtra(json: String): EVPreloadRoomExtra? =
    try {
        GsonProvider.gson.fromJson(json, EVPreloadRoomExtra::class.java)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
