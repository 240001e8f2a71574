/*
 * Creates one no-op status reporter and hands out that same instance.
 */
package com.ss.android.ugc.aweme.sticker.report

/**
 *
 * 持有统计事件上报的空实现
 */
object StickerStatusReporterHolder {

    private val instance = EmptyStickerStatusReporter()

    fun getInstance() = instance
}
