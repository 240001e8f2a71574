package com.edu.classroom.courseware.ui

import com.edu.classroom.base.utils.GsonProvider
import com.edu.classroom.courseware.api.provider.entity.InteractionEvent
import com.edu.classroom.courseware.api.provider.entity.LegoAnswerResult
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoEventSender
import com.edu.classroom.courseware.api.provider.keynote.lego.old.LegacyLegoCallback
import org.json.JSONObject

/**
 * Joins the older keynote view to its interactive page: the page's swipe results reach the view, and a page that
 * has (re)loaded is asked again for the view's page; the recorded
 * interactive status and events of a playback, and the view's own interaction events, go to the page over
 * "app.onInteractive" (page_status and event_sync, as InteractiveKeynoteBridge sends them; an event not to be
 * synced as a plain "event").
 */
class JsBridgeHandler(private val keynoteView: KeynoteView) : LegacyLegoCallback {

    override fun onPageSwipe(pageIndex: Int, status: String, interactMethod: String) {
        keynoteView.onDynamicPageSwipe(pageIndex, status)
    }

    override fun onQuizSubmit(result: LegoAnswerResult) {}

    override fun onFetchResult(result: String) {}

    override fun onSendLog(event: String, params: JSONObject?) {}

    override fun onPageLoad() = keynoteView.resumeLoading()

    fun sendMessage(data: String) = send("page_status", data)

    fun sendAck(data: String) = send("event_sync", data)

    fun sendInteractionEvent(event: InteractionEvent, sync: Boolean) =
        send(if (sync) "event_sync" else "event", GsonProvider.gson.toJson(event))

    private fun send(type: String, data: String) {
        val webView = keynoteView.webView ?: return
        LegoEventSender.sendEvent("app.onInteractive", JSONObject().put("type", type).put("data", data), webView)
    }
}
