/*
 * Serves JavaScript bridge calls from a courseware page and forwards each one to an optional
 * LegoJsBridgeCallback, answering the page through bridgeContext.callback. Most handlers forward,
 * log and reply success at once. sync, quizSubmit, optionSubmit and getSyncStatus instead give the
 * listener a lambda and reply only when that lambda runs. Two flags hold page state: pageReady is
 * set by pageSwipe and pageLoad and cleared by failure, and submitted is set when a sync or
 * quizSubmit lambda gets true. isLoaded and isFetchSuccess read these flags, and reset clears
 * both. Every bridge handler, and reset, first calls PatchProxy.proxy and returns without doing
 * anything else when it reports isSupported.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge

import android.os.Bundle
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.c
import com.edu.classroom.base.utils.GsonProvider
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.entity.LegoAnswerResult
import com.edu.classroom.courseware.api.provider.entity.LegoOptionAnswerResult
import com.edu.classroom.courseware.api.provider.entity.UserAnswer
import com.edu.classroom.courseware.api.provider.entity.UserQuestion
import com.google.gson.reflect.TypeToken
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject

/**
 * listener may be null. In that case sync, optionSubmit and getSyncStatus never reply, because
 * only the listener can run their lambdas. quizSubmit answers with an error directly, and the
 * other handlers still reply success.
 */
class LegoJsBridgeModule(
    private val listener: LegoJsBridgeCallback?,
    private val module: String
) : JsBridgeModule {

    /**
     * Prefix for every log line from this instance; module "quiz" gives "LegoJsBridgeModule_quiz",
     * so lines from several instances stay apart.
     */
    private val logTag = "LegoJsBridgeModule_$module"
    /**
     * True once pageSwipe or pageLoad has run, and false again after failure or reset; isLoaded
     * returns it.
     */
    private var pageReady = false
    /**
     * Set only when a sync or quizSubmit lambda receives true; optionSubmit's lambda leaves it
     * unchanged. Cleared by reset and returned by isFetchSuccess.
     */
    private var submitted = false

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @BridgeMethod(a = "lego.sync", b = "public")
    public fun sync(
        @BridgeContext bridgeContext: c,
        @BridgeParam(a = "type") type: String,
        @BridgeParam(a = "data") data: String
    ) {
        // When the proxy reports isSupported, the method returns before touching the listener or
        // replying, so this body sends the page nothing.
        if (PatchProxy.proxy(
                arrayOf(bridgeContext, type, data),
                this,
                changeQuickRedirect,
                false,
                28985
            ).isSupported
        ) {
            return
        }

        // Runs whenever the listener finishes, which can be after sync has returned, since it
        // captures bridgeContext. It logs type and data with a result code of 0 for true and 1 for
        // false, marks submitted on success, and replies with an empty success or error result.
        val callback = { result: Boolean ->
            val message = "$logTag sync callback"
            val extra = Bundle()
            extra.putString("type", type)
            extra.putString("data", data)
            extra.putInt("result", if (result) 0 else 1)
            if (result) submitted = true
            CoursewareLogger.i(message, extra)
            bridgeContext.callback(
                if (result) BridgeResult.createResult(null as JSONObject?, null as String?)
                else BridgeResult.createErrorResult(null as String?, null as JSONObject?)
            )
        }
        // If listener is null this lambda is never invoked, so the page receives no reply for this
        // call.
        listener?.fetchResource(type, data, callback)
    }

    @BridgeMethod(a = "lego.beginSubmitFeedBack", b = "public")
    fun beginSubmit(
        @BridgeContext bridgeContext: c,
        @BridgeParam(a = "page_index") pageIndex: Int
    ) {
        if (PatchProxy.proxy(
                arrayOf(bridgeContext, pageIndex),
                this,
                changeQuickRedirect,
                false,
                28986
            ).isSupported
        ) {
            return
        }

        // Passes the index to onPageChanged and replies success at once, without waiting on the
        // listener.
        listener?.onPageChanged(pageIndex)
        CoursewareLogger.i("$logTag beginSubmit")
        bridgeContext.callback(BridgeResult.createResult(null as JSONObject?, null as String?))
    }

    @BridgeMethod(a = "lego.beginSubmitOptionFeedBack", b = "public")
    fun beginOptionSubmit(
        @BridgeContext bridgeContext: c,
        @BridgeParam(a = "page_index") pageIndex: Int
    ) {
        if (PatchProxy.proxy(
                arrayOf(bridgeContext, pageIndex),
                this,
                changeQuickRedirect,
                false,
                28987
            ).isSupported
        ) {
            return
        }

        // Unlike beginSubmit, this reports the index through updatePageIndex; the reply is
        // likewise immediate.
        listener?.updatePageIndex(pageIndex)
        CoursewareLogger.i("$logTag beginOptionSubmit")
        bridgeContext.callback(BridgeResult.createResult(null as JSONObject?, null as String?))
    }

    @BridgeMethod(a = "lego.quizSubmit", b = "public")
    fun quizSubmit(
        @BridgeContext bridgeContext: c,
        @BridgeParam(a = "submit_type") submitType: String,
        @BridgeParam(a = "questions") questions: String,
        @BridgeParam(a = "status") status: String,
        @BridgeParam(a = "page_index") pageIndex: Int,
        @BridgeParam(a = "user_answer") userAnswer: String,
        @BridgeParam(a = "question_source") questionSource: Int
    ) {
        if (PatchProxy.proxy(
                arrayOf(
                    bridgeContext,
                    submitType,
                    questions,
                    status,
                    pageIndex,
                    userAnswer,
                    questionSource
                ),
                this,
                changeQuickRedirect,
                false,
                28988
            ).isSupported
        ) {
            return
        }

        // The Bundle is built before the lambda so both share it. If the listener runs the lambda
        // before submitAnswer returns, the log line after the call also carries "callback status".
        val extra = Bundle()
        extra.putString("submitType", submitType)
        extra.putString("questions", questions)
        extra.putString("status", status)
        extra.putInt("page_index", pageIndex)
        extra.putString("user_answer", userAnswer)
        extra.putInt("question_source", questionSource)
        // Replies success or error according to result, and sets submitted only on true; "callback
        // status" is 0 for true and 1 for false.
        val callback = { result: Boolean ->
            val message = "$logTag quizSubmit callback"
            extra.putInt("callback status", if (result) 0 else 1)
            if (result) submitted = true
            CoursewareLogger.i(message, extra)
            bridgeContext.callback(
                if (result) BridgeResult.createResult(null as JSONObject?, null as String?)
                else BridgeResult.createErrorResult(null as String?, null as JSONObject?)
            )
        }
        try {
            // The anonymous TypeToken keeps the generic List<UserQuestion> type, so Gson builds
            // UserQuestion objects rather than plain maps.
            val t1 = object : TypeToken<List<UserQuestion>>() {
            }.type
            // The elvis fallback turns a null parse result into an empty list, so the listener
            // never sees a null list. Gson returns null for an empty string.
            val userQuestions = GsonProvider.gson.fromJson<List<UserQuestion>>(questions, t1)
                ?: emptyList<UserQuestion>()
            val t2 = object : TypeToken<List<UserAnswer>>() {
            }.type
            // user_answer is parsed the same way as questions, into a list of UserAnswer that is
            // empty when the parse yields null.
            val userAnswers = GsonProvider.gson.fromJson<List<UserAnswer>>(userAnswer, t2)
                ?: emptyList<UserAnswer>()
            // Without a listener, the page gets an error reply at once instead of a success.
            if (listener != null) {
                listener.submitAnswer(
                    submitType,
                    LegoAnswerResult(
                        submitType,
                        userQuestions,
                        status,
                        pageIndex,
                        userAnswers,
                        questionSource
                    ),
                    callback
                )
            } else {
                callback(false)
            }
            CoursewareLogger.i("$logTag quizSubmit", extra)
        } catch (e: Throwable) {
            // Any throwable ends in an error reply and an error log carrying the same extras. That
            // includes malformed JSON in questions or user_answer and anything thrown by
            // submitAnswer.
            callback(false)
            CoursewareLogger.e("$logTag quizSubmit fail", e, extra)
        }
    }

    @BridgeMethod(a = "lego.optionSubmit", b = "public")
    fun optionSubmit(
        @BridgeContext bridgeContext: c,
        @BridgeParam(a = "page_index") pageIndex: Int,
        @BridgeParam(a = "option_key") optionKey: String,
        @BridgeParam(a = "step") step: Int,
        @BridgeParam(a = "option_state") optionState: Int
    ) {
        if (PatchProxy.proxy(
                arrayOf(bridgeContext, pageIndex, optionKey, step, optionState),
                this,
                changeQuickRedirect,
                false,
                28989
            ).isSupported
        ) {
            return
        }

        // The Bundle is created inside the lambda, so only the outcome and option fields are
        // logged; step reaches the listener but is not logged. This lambda never touches
        // submitted.
        val callback = { result: Boolean ->
            val extra = Bundle()
            extra.putInt("status", if (result) 0 else 1)
            extra.putInt("page_index", pageIndex)
            extra.putString("option_key", optionKey)
            extra.putInt("option_state", optionState)
            CoursewareLogger.i("$logTag optionSubmit callback", extra)
            bridgeContext.callback(
                if (result) BridgeResult.createResult(null as JSONObject?, null as String?)
                else BridgeResult.createErrorResult(null as String?, null as JSONObject?)
            )
        }
        // With a null listener nothing replies to the page.
        listener?.submitQuizResult(
            LegoOptionAnswerResult(pageIndex, optionKey, step, optionState),
            callback
        )
    }

    @BridgeMethod(a = "lego.failure", b = "public")
    fun failure(
        @BridgeContext bridgeContext: c,
        @BridgeParam(a = "code") code: String,
        @BridgeParam(a = "message") message: String,
        @BridgeParam(a = "extra_data") extra: String
    ) {
        if (PatchProxy.proxy(
                arrayOf(bridgeContext, code, message, extra),
                this,
                changeQuickRedirect,
                false,
                28990
            ).isSupported
        ) {
            return
        }

        // The log text reads "sync" although it comes from failure.
        CoursewareLogger.i("$logTag sync code:$code message:$message extra:$extra")
        // Clearing pageReady makes isLoaded false until a later pageSwipe or pageLoad. This
        // handler still replies success to the page.
        pageReady = false
        listener?.sendLogWithType(code, message, extra)
        bridgeContext.callback(BridgeResult.createResult(null as JSONObject?, null as String?))
    }

    @BridgeMethod(a = "lego.pageSwipe", b = "public")
    fun pageSwipe(
        @BridgeContext bridgeContext: c,
        @BridgeParam(a = "page_index") pageIndex: Int,
        @BridgeParam(a = "status") status: String
    ) {
        if (PatchProxy.proxy(
                arrayOf(bridgeContext, pageIndex, status),
                this,
                changeQuickRedirect,
                false,
                28991
            ).isSupported
        ) {
            return
        }

        // A swipe counts as the page being ready, the same as pageLoad, so isLoaded turns true
        // even without a pageLoad.
        pageReady = true
        CoursewareLogger.i("$logTag pageSwipe pageIndex:$pageIndex status:$status")
        listener?.onStemStatus(pageIndex, status)
        bridgeContext.callback(BridgeResult.createResult(null as JSONObject?, null as String?))
    }

    @BridgeMethod(a = "lego.dataLoad", b = "public")
    fun dataLoad(
        @BridgeContext bridgeContext: c,
        @BridgeParam(a = "data_url") dataUrl: String,
        @BridgeParam(a = "status") status: String
    ) {
        if (PatchProxy.proxy(
                arrayOf(bridgeContext, dataUrl, status),
                this,
                changeQuickRedirect,
                false,
                28992
            ).isSupported
        ) {
            return
        }

        CoursewareLogger.i("$logTag dataLoad dataUrl:$dataUrl status:$status")
        // dataUrl and status go to notifyEvent unchanged, and the reply does not wait for the
        // listener.
        listener?.notifyEvent(dataUrl, status)
        bridgeContext.callback(BridgeResult.createResult(null as JSONObject?, null as String?))
    }

    @BridgeMethod(a = "lego.mediaStatus", b = "public")
    fun mediaStatus(
        @BridgeContext bridgeContext: c,
        @BridgeParam(a = "url") url: String,
        @BridgeParam(a = "vid") vid: String,
        @BridgeParam(a = "node_id") nodeId: String,
        @BridgeParam(a = "status") status: String
    ) {
        if (PatchProxy.proxy(
                arrayOf(bridgeContext, url, vid, nodeId, status),
                this,
                changeQuickRedirect,
                false,
                28993
            ).isSupported
        ) {
            return
        }

        // Only url and status are logged at debug level; vid and nodeId reach the listener only.
        CoursewareLogger.d("$logTag mediaStatus url:$url status:$status")
        listener?.sendDetailedLog(url, vid, nodeId, status)
        bridgeContext.callback(BridgeResult.createResult(null as JSONObject?, null as String?))
    }

    @BridgeMethod(a = "classroom.close", b = "public")
    fun close(@BridgeContext bridgeContext: c) {
        if (PatchProxy.proxy(arrayOf(bridgeContext), this, changeQuickRedirect, false, 28994).isSupported) {
            return
        }

        // Only asks the listener to show loading and replies success; neither flag changes here.
        listener?.showLoading()
        CoursewareLogger.d("$logTag mediaStatus close")
        bridgeContext.callback(BridgeResult.createResult(null as JSONObject?, null as String?))
    }

    @BridgeMethod(a = "classroom.pageLoad", b = "public")
    fun pageLoad(@BridgeContext bridgeContext: c) {
        if (PatchProxy.proxy(arrayOf(bridgeContext), this, changeQuickRedirect, false, 28995).isSupported) {
            return
        }

        // Marks the page ready, and hideLoading pairs with the showLoading call made in close.
        pageReady = true
        listener?.hideLoading()
        CoursewareLogger.i("$logTag pageLoad")
        bridgeContext.callback(BridgeResult.createResult(null as JSONObject?, null as String?))
    }

    @BridgeMethod(a = "lego.jsbLog", b = "public")
    fun jsLog(
        @BridgeContext bridgeContext: c,
        @BridgeParam(a = "level") level: String,
        @BridgeParam(a = "tag") tag: String,
        @BridgeParam(a = "message") message: String
    ) {
        if (PatchProxy.proxy(
                arrayOf(bridgeContext, level, tag, message),
                this,
                changeQuickRedirect,
                false,
                28996
            ).isSupported
        ) {
            return
        }

        // level, tag and message go straight to notifyStatusUpdate and are not written to
        // CoursewareLogger here.
        listener?.notifyStatusUpdate(level, tag, message)
        bridgeContext.callback(BridgeResult.createResult(null as JSONObject?, null as String?))
    }

    @BridgeMethod(a = "classroom.sendLog", b = "public", c = "ASYNC")
    fun sendLog(
        @BridgeContext bridgeContext: c,
        @BridgeParam(a = "event") event: String,
        @BridgeParam(a = "params") params: JSONObject?
    ) {
        if (PatchProxy.proxy(
                arrayOf(bridgeContext, event, params),
                this,
                changeQuickRedirect,
                false,
                28997
            ).isSupported
        ) {
            return
        }

        // params is nullable, so a call without params still logs "null" and forwards null to the
        // listener.
        CoursewareLogger.d("$logTag sendLog event:$event params:$params")
        listener?.sendLog(event, params)
        bridgeContext.callback(BridgeResult.createResult(null as JSONObject?, null as String?))
    }

    @BridgeMethod(a = "lego.getSyncStatus", b = "public")
    fun getSyncStatus(
        @BridgeContext bridgeContext: c,
        @BridgeParam(a = "page_index") pageIndex: Int
    ) {
        if (PatchProxy.proxy(
                arrayOf(bridgeContext, pageIndex),
                this,
                changeQuickRedirect,
                false,
                28998
            ).isSupported
        ) {
            return
        }

        CoursewareLogger.i("$logTag#getSyncStatus pageIndex:$pageIndex")
        // A null or empty status becomes an error reply. Any other value, such as "done", replies
        // with data {"type":"status","data":"done"}.
        val callback = { status: String? ->
            CoursewareLogger.i("$logTag#getSyncStatus result: status:$status")
            val result = if (status == null || status.isEmpty()) {
                BridgeResult.createErrorResult(null as String?, null as JSONObject?)
            } else {
                val data = JSONObject()
                data.put("type", "status")
                data.put("data", status)
                BridgeResult.createResult(data)
            }
            bridgeContext.callback(result)
        }
        // The lambda is the only reply path, so with a null listener the page never hears back.
        listener?.fetchPageImage(pageIndex, callback)
    }

    @BridgeMethod(a = "lego.screenShot", b = "public")
    fun onScreenShotFinish(
        @BridgeContext bridgeContext: c,
        @BridgeParam(a = "img_base64") imgBase64: String
    ) {
        if (PatchProxy.proxy(
                arrayOf(bridgeContext, imgBase64),
                this,
                changeQuickRedirect,
                false,
                28999
            ).isSupported
        ) {
            return
        }

        // The base64 string is forwarded to reportQuality as received, without being decoded or
        // logged here.
        listener?.reportQuality(imgBase64)
        bridgeContext.callback(BridgeResult.createResult(null as JSONObject?, null as String?))
    }

    /**
     * Reads pageReady directly, without the proxy check the handlers use.
     */
    override fun isLoaded(): Boolean {
        return pageReady
    }

    /**
     * Reads submitted directly; it stays true after one successful sync or quizSubmit until reset
     * runs.
     */
    override fun isFetchSuccess(): Boolean {
        return submitted
    }

    /**
     * Returns both flags to false. A lambda from an earlier sync or quizSubmit that fires after
     * reset can still set submitted back to true.
     */
    override fun reset() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                29000
            ).isSupported
        ) {
            return
        }

        pageReady = false
        submitted = false
        CoursewareLogger.i("$logTag reset")
    }
}
