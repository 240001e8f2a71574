/*
 * Media file path and duration, with a thumbnail path that defaults to empty.
 */
package com.ss.android.ugc.aweme.sticker.types.ar.backgroundvideo

data class MediaData(
    val filePath: String,
    val duration: Long
) {
    var thumbnailPath: String = ""
}
