/*
 * Event reporter whose report and session methods all do nothing. The only one with a result
 * returns the shared status reporter.
 */
package com.ss.android.ugc.aweme.sticker.report

import com.ss.android.ugc.effectmanager.effect.model.Effect

object EmptyStickerEventReporter : StickerEventReporter {
    override fun reportEnter(effect: Effect, enterFrom: String?, enterMethod: String, panelTab: Int) {
    }

    override fun reportEffectShow(effect: Effect, hasClickEvent: Boolean, enterMethod: String) {
    }

    override fun reportSearch(enterMethod: String, keyword: String) {
    }

    override fun onSearchStart() {
    }

    /**
     * Returns the shared no-op status reporter from the holder, so callers still get a non-null
     * reporter.
     */
    override fun getStatusReporter(): StickerStatusReporter {
        return StickerStatusReporterHolder.getInstance()
    }

    override fun setSessionId(sessionId: String?) {
    }

    override fun reportSearchResult(enterMethod: String, keyword: String) {
    }

    override fun reportDuration(duration: Long, status: Int) {
    }

    override fun reset() {
    }


}
