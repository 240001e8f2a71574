package com.edu.classroom.courseware.ui

import com.edu.classroom.courseware.api.provider.entity.KeynotePage

/**
 * Listens to the older keynote view: the page it starts to show, and its load and render results; the screen
 * overrides only what it needs, and may hand extra parameters of its scene.
 */
interface KeynoteListener : KeynoteView.KeynoteLoadCallback {

    fun onShowPage(page: KeynotePage) {}

    fun getExtraParams(): Map<String, String> = emptyMap()

    override fun onLoadFailed(keynoteNum: String?, errorType: Int, errorCode: Int, e: Throwable?) {}

    override fun onRenderFinished(keynoteNum: String?, loadCost: Long, renderCost: Long, fileType: Int) {}

    override fun onLoadSuccess(keynoteNum: String?, loadCost: Long) {}
}
