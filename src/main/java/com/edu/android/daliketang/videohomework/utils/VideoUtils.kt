package com.edu.android.daliketang.videohomework.utils

import android.content.Context
import android.media.MediaScannerConnection
import java.util.Locale

/**
 * Helpers of the video homework screens: the time shown on the record, edit, player and music views, and saving a
 * downloaded video into the gallery.
 */
object VideoUtils {

    /**
     * Whole seconds as minutes and seconds, two digits each: 65 gives "01:05".
     */
    @JvmStatic
    fun formatDuration(seconds: Int): String {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }

    /**
     * Has the media store scan a saved video, so that the gallery lists it.
     */
    @JvmStatic
    fun addToGallery(context: Context, path: String) {
        MediaScannerConnection.scanFile(context, arrayOf(path), arrayOf("video/mp4"), null)
    }
}
