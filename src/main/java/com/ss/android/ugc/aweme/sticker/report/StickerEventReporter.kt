/*
 * Contract for sticker analytics: entering, effect shows, searches and their results, durations
 * with a status, a session id, reset, and access to a status reporter.
 */
package com.ss.android.ugc.aweme.sticker.report

import com.ss.android.ugc.effectmanager.effect.model.Effect

interface StickerEventReporter {
    fun reportEnter(effect: Effect, enterFrom: String?, enterMethod: String, panelTab: Int)

    fun reportEffectShow(effect: Effect, hasClickEvent: Boolean, enterMethod: String)

    fun reportSearch(enterMethod: String, keyword: String)

    fun onSearchStart()

    fun getStatusReporter(): StickerStatusReporter

    fun setSessionId(sessionId: String?)

    fun reportSearchResult(enterMethod: String, keyword: String)

    fun reportDuration(duration: Long, status: Int)

    fun reset()
}
