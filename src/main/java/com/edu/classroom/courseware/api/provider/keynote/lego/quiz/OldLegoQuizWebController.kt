/*
 * Drives a V1 Lego quiz page inside a web view over a JS bridge. attachWebView registers the
 * bridge module, and detachWebView removes it. Commands go to the page as JSON messages on the
 * "app.onInteractive" event: page jumps, submit requests and media control. Page callbacks
 * (swipes, submitted answers, logs) come back through the bridge module and are forwarded to the
 * view or its quizListener. pageIndex and isForce carry state from one call to a later one, and
 * resetJsBridge clears the indexes and asks the next showIndex to recover.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.quiz

import com.bytedance.common.utility.Logger
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.edu.classroom.base.gecko.GeckoCacheConfigType
import com.edu.classroom.courseware.api.interactive.InteractiveEventMessageType
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.entity.LegoAnswerResult
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoEventSender
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoWebPageType
import com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.JsBridgeModule
import com.edu.classroom.courseware.api.provider.keynote.lego.old.LegacyLegoCallback
import com.edu.classroom.courseware.api.provider.keynote.lego.old.OldLegoJsBridgeModule
import org.json.JSONArray
import org.json.JSONObject

open class OldLegoQuizWebController : LegoQuizController(), LegacyLegoCallback {
    /**
     * The module is built with this controller as its callback target, which is how page callbacks
     * reach onPageSwipe, onQuizSubmit and onSendLog.
     */
    private val webController = OldLegoJsBridgeModule(this, "Quiz_Lego_V1")

    /**
     * Set only by a successful swipe and cleared to -1 by resetJsBridge; it becomes the page_index
     * sent in media_control messages.
     */
    private var pageIndex: Int = -1
    private var jumpIndex: Int = -1

    /**
     * Goes through getController, so a subclass that overrides getController changes the exposed
     * bridge and the registered module together.
     */
    override val bridge: JsBridgeModule get() {
        return getController() as JsBridgeModule
    }

    open fun getController(): OldLegoJsBridgeModule = webController

    override fun isPageReady(): Boolean = true

    override fun attachWebView(webView: BaseLegoQuizView) {
        super.attachWebView(webView)
        // The event name is registered as public before the module is attached, so the page may
        // use it.
        JsBridgeManager.registerPrivilege("app.onInteractive", "public")
        JsBridgeManager.registerModuleToWebView(getController(), webView)
    }

    override fun detachWebView(webView: BaseLegoQuizView) {
        super.detachWebView(webView)
        JsBridgeManager.unregisterModuleFromWebView(getController(), webView)
    }

    override fun onPageLoad() {
        webView?.onLegoPageLoad()
    }

    /**
     * Sends nothing if no view is attached. For example, index 3 with clearState true, ready true
     * and no pending recovery sends
     * {"type":"page_index","data":{"index":3,"clear_state":1,"has_indication":1,"should_recover":0}}.
     */
    override fun showIndex(index: Int, clearState: Boolean, type: LegoWebPageType?) {
        val view = webView ?: return
        jumpIndex = index
        try {
            val msg = JSONObject()
            msg.put("type", "page_index")

            val data = JSONObject()
            data.put("index", index)
            data.put("clear_state", if (clearState) 1 else 0)
            data.put("has_indication", if (ready) 1 else 0)
            // The flag set by resetJsBridge asks the page to recover its state once; the next
            // showIndex clears it.
            data.put("should_recover", if (needsReload) 1 else 0)
            if (needsReload) {
                needsReload = false
            }
            msg.put("data", data)
            LegoEventSender.sendEvent("app.onInteractive", msg, view)
            CoursewareLogger.i("OldLegoQuizWebController jumpDynamicKeynoteToPage showIndex index $index, msg=$msg")
        } catch (e: Exception) {
            CoursewareLogger.e("OldLegoQuizWebController jumpDynamicKeynoteToPage error index $index", e)
        }
    }

    override fun onPageSwipe(index: Int, status: String, type: String) {
        // Cleared for every swipe report, whatever its status, so a later showIndex sends
        // has_indication 0 unless ready is set again.
        ready = false
        if (status == "success") {
            pageIndex = index
            CoursewareLogger.d("coursebridge onDynamicPageSwipeStatus index:$index status:$status")
        }
        // Failed swipes still reach the view; only pageIndex is left unchanged.
        webView?.onLegoSwipeStatus(index, status, type)
    }

    override fun onQuizSubmit(answers: LegoAnswerResult) {
        val view = webView ?: return
        // Always reported as a manual submit (isAutoSubmit false), with the force flag saved by
        // the last setAnswerable.
        view.quizListener?.onAnswerSubmit(false, isForce, answers)
    }

    override fun onSendLog(event: String, data: JSONObject?) {
        webView?.quizListener?.onEvent(event, data)
    }

    override fun isAnswerable(): Boolean = false

    override fun resetJsBridge() {
        pageIndex = -1
        jumpIndex = -1
        getController().reset()
        needsReload = true
    }

    private var isForce = false
    /**
     * For example, isForce true with [1, 2] sends
     * {"type":"submit","data":{"type":"force","pages":[{"page_index":1},{"page_index":2}]}}. An
     * empty list sends an empty pages array.
     */
    override fun setAnswerable(isForce: Boolean, indexList: List<Int>) {
        val view = webView ?: return
        this.isForce = isForce
        Logger.d("OldLegoQuizWebController", "requestSubmit isForce:$isForce indexList:$indexList")
        val data = JSONObject()
        data.put("type", if (isForce) "force" else "unforce")
        val array = JSONArray()
        indexList.forEach {
            val json = JSONObject(hashMapOf("page_index" to it))
            array.put(json)
        }
        data.put("pages", array)
        val submit = JSONObject()
        submit.put("type", "submit")
        submit.put("data", data)
        LegoEventSender.sendEvent("app.onInteractive", submit, view)
    }

    /**
     * Targets pageIndex, which is -1 before any successful swipe. Exceptions are swallowed, so a
     * failed message is dropped silently.
     */
    override fun stopMediaPlayer(isPause: Boolean) {
        val view = webView ?: return
        try {
            val media = JSONObject()
            media.put("type", "media_control")
            val params = JSONObject()
            // params is attached before it is filled. org.json keeps the object itself, so the
            // fields set afterwards still appear in the message.
            media.put("data", params)
            params.put("page_index", pageIndex)
            params.put("type", if (isPause) "pause" else "stop")
            LegoEventSender.sendEvent("app.onInteractive", media, view)
        } catch (e: Exception) {

        }
    }

    override fun playMediaPlayer(isResume: Boolean) {
        val view = webView ?: return
        try {
            val media = JSONObject()
            media.put("type", "media_control")
            val params = JSONObject()
            media.put("data", params)
            params.put("page_index", pageIndex)
            // Mirrors stopMediaPlayer: resume continues a paused clip, start begins playback.
            params.put("type", if (isResume) "resume" else "start")
            LegoEventSender.sendEvent("app.onInteractive", media, view)
        } catch (e: Exception) {
        }
    }

    override fun onEvent(type: InteractiveEventMessageType, msg: Any) {
    }

    override fun getCacheConfig(): GeckoCacheConfigType {
        return GeckoCacheConfigType.Lego1
    }

    override fun getQuizMode(): LegoQuizMode = LegoQuizMode.LEGO_V1

    override fun onFetchResult(status: String) {
    }

    override fun onSyncEvent(status: String, type: LegoSyncType) {
    }

    override fun onMessage(data: JSONObject) {
    }

    companion object {
    }
}
