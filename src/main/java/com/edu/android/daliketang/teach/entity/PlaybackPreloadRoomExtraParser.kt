/*
 * Parses playback preload JSON with the shared Gson instance, returning null instead of throwing
 * when parsing fails.
 */
@file:JvmName("PlaybackPreloadRoomExtraParser")

package com.edu.android.daliketang.teach.entity

import com.edu.classroom.base.utils.GsonProvider

fun parsePlaybackPreloadRoomExtra(json: String): EVPlaybackPreloadRoomExtra? =
    try {
        GsonProvider.gson.fromJson(json, EVPlaybackPreloadRoomExtra::class.java)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
