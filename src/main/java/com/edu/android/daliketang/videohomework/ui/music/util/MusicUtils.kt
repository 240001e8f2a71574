package com.edu.android.daliketang.videohomework.ui.music.util

import android.annotation.SuppressLint
import android.media.MediaMetadataRetriever
import com.ss.android.vesdk.VEUtils
import dmt.av.video.VEPreviewMusicParams

/**
 * Both c and d receive the probed duration, which is 0 for a null path and -1 when probing fails.
 */
fun createPreviewParams(
    path: String?,
    musicId: String,
    volume: Float = 0.4f
): VEPreviewMusicParams {
    val duration = probeDuration(path, false)
    return VEPreviewMusicParams().also {
        it.a = path
        it.b = 0
        it.f = musicId
        it.g = 0f
        it.c = duration
        it.d = duration
        it.l = true
        it.e = volume
    }
}

/**
 * 获取音频、视频的播放时长，路径为空时返回0，读取失败时返回-1.
 */
fun probeDuration(
    path: String?,
    probe: Boolean
) = when {
    path != null -> {
        val array = IntArray(10)
        // A 0 result means the array was filled, and index 3 is read as the duration. Any other
        // result falls back to MediaMetadataRetriever.
        when (VEUtils.b(path, array)) {
            0 -> array[3]
            else -> retrieveDuration(path)
        }
    }
    else -> 0
}

@SuppressLint("NewApi")
fun retrieveDuration(path: String?): Int {
    val retriever = MediaMetadataRetriever()
    return try {
        retriever.setDataSource(path)
        // A missing key throws here, and the catch turns that into -1.
        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toFloat()
            .toInt()
    } catch (e: Exception) {
        e.printStackTrace()
        -1
    } finally {
        // Release failures are caught separately so they cannot replace the returned duration.
        try {
            retriever.release()
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
    }
}
