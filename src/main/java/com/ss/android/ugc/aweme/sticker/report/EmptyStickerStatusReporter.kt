/*
 * Status reporter whose three methods accept any name and value, null included, and do nothing.
 */
package com.ss.android.ugc.aweme.sticker.report

/**
 *
 * 统计事件上报空实现
 */
class EmptyStickerStatusReporter : StickerStatusReporter {
    override fun reportEvent(name: String?, value: String?) {
    }

    override fun reportStatus(name: String?, value: String?) {
    }

    override fun reportResult(name: String?, value: String?) {
    }
}
