package com.edu.android.daliketang.videohomework.ui.music.util

import android.media.MediaMetadataRetriever
import dmt.av.video.VEPreviewMusicParams

/**
 * **Description**: 音乐预览参数
 * **/
object MusicUtils {
    /**
     * The preview params of a downloaded music file: its path, id and volume, its length as the file gives it (0 when
     * it can't be read), played whole from the start and looping.
     */
    fun createPreviewParams(path: String, id: String, volume: Float = 1f): VEPreviewMusicParams {
        val length = try {
            MediaMetadataRetriever().run {
                try {
                    setDataSource(path)
                    extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toIntOrNull() ?: 0
                } finally {
                    release()
                }
            }
        } catch (e: RuntimeException) {
            0
        }
        return VEPreviewMusicParams().apply {
            a = path
            f = id
            e = volume
            b = 0
            c = length
            d = length
            g = 0f
            l = true
        }
    }
}
