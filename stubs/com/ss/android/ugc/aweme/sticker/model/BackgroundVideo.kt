// Stand-in for the sticker SDK's background video (com.ss.android.ugc.aweme.sticker.model.BackgroundVideo), outside
// code that can't be had: the video a sticker plays behind the recording, as the record duration controller reads it
// (the longest recording it allows, in milliseconds, 0 for no limit, and whether it is one of several). Called members
// only.
package com.ss.android.ugc.aweme.sticker.model

class BackgroundVideo(private val maxDuration: Long, private val multiBgVideo: Boolean = false) {
    fun getMaxDuration(): Long = maxDuration

    fun isMultiBgVideo(): Boolean = multiBgVideo
}
