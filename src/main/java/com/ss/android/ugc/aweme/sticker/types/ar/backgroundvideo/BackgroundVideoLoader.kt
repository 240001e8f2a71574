/*
 * Loads pages of MediaData by offset and size into a callback, and can stop loading.
 */
package com.ss.android.ugc.aweme.sticker.types.ar.backgroundvideo

interface BackgroundVideoLoader {
    fun loadMediaPage(offset: Int, size: Int, callback: (Boolean, List<MediaData>?) -> Unit)

    fun stopLoading()
}
