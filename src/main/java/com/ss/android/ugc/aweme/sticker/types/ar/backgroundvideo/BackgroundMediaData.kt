/*
 * Mutable bundle of the video path, audio path and original video path.
 */
package com.ss.android.ugc.aweme.sticker.types.ar.backgroundvideo

data class BackgroundMediaData(
    var videoPath: String,
    var audioPath: String,
    var videoOriginPath: String
)
