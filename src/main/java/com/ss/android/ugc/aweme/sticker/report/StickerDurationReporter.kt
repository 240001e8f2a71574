/*
 * Receives one elapsed duration to report, given as a Long.
 */
package com.ss.android.ugc.aweme.sticker.report

interface StickerDurationReporter {
    fun reportDuration(duration: Long)
}
