/*
 * Duration reporter that discards every value it is given.
 */
package com.ss.android.ugc.aweme.sticker.report

object EmptyStickerDurationReporter : StickerDurationReporter {
    override fun reportDuration(duration: Long) {
    }
}
