/*
 * Callback contract through which a courseware page reports load start and finish, data-load
 * status, status sends and media events to a collector such as InteractiveLogCollector.
 */
package com.edu.classroom.courseware.api.provider.keynote.monitor

import edu.drariza.page.InteractiveStatusInfo
import org.json.JSONException

interface PageEventListener {

    companion object

    @Throws(JSONException::class)
    fun onDataLoad(status: String)
    /**
     * The -1 defaults mean unknown, and collectors omit such fields.
     */
    fun onPageError(url: String?, extra: Int? = null, errorInfo: String? = null, useOfflineFile: Int = -1, hitGecko: Int = -1, isPageLoad: Boolean = false, hitLego: Int = -1)
    fun onPageFailure(errorType: String, interactInfo: String?)
    fun onPageStart(url: String?)
    fun reportPageLoad()
    fun onPageSuccess(url: String?, useOfflineFile: Int = -1, hitGecko: Int = -1, hitLego: Int = -1)
    fun onStatusSend(way: String, interactiveStatusInfo: InteractiveStatusInfo?, ignore: Boolean = false)
    fun onMediaPlay(msg: String?, type: Int)
    fun onMediaEvent(msg: String?, type: Int)
}
