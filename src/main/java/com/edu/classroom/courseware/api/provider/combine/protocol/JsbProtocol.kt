/*
 * Bridges a courseware web page and the native classroom. JavaScript calls arrive at the
 * @BridgeMethod handlers, which log them, forward their parameters to the LegoProtocolCallback
 * given at construction, and usually answer the page through bridgeContext.callback with a
 * BridgeResult. Most handlers answer right away. sync, quizSubmit, optionSubmit and getSyncStatus
 * instead hand the callback a lambda, so the page gets its answer only when that lambda runs. The
 * older app.interactive entry carries a type/data pair, which is routed to private handlers that
 * parse the JSON and catch their own failures, while sendLegoEvent pushes events the other way,
 * from native code to the page.
 */
package com.edu.classroom.courseware.api.provider.combine.protocol

import androidx.core.os.bundleOf
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.js.spec.JsbridgeEventHelper
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.c
import com.edu.classroom.base.utils.GsonProvider
import com.edu.classroom.base.webview.ClassroomWebView
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.entity.LegoAnswerResult
import com.edu.classroom.courseware.api.provider.entity.LegoOptionAnswerResult
import com.edu.classroom.courseware.api.provider.entity.UserAnswer
import com.edu.classroom.courseware.api.provider.entity.UserQuestion
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * JSB协议
 */
internal class JsbProtocol(jsbProtocolCallback: LegoProtocolCallback) {
    /**
     * The one piece of state the class holds, and the target of every forwarded call. Inside
     * several methods a local lambda also named callback hides this field, so those methods write
     * this.callback.
     */
    private val callback: LegoProtocolCallback = jsbProtocolCallback

    /**
     * Runs in the opposite direction to the bridge methods: it pushes a named event with its JSON
     * data into the given web view and expects no reply.
     */
    fun sendLegoEvent(
        event: String,
        data: JSONObject,
        webView: ClassroomWebView,
    ) {
        CoursewareLogger.d("JSBProtocol#sendLegoEvent, event=$event, data=$data")
        JsbridgeEventHelper.sendEvent(event, data, webView)
    }

    /**
     * app.interactive：type 为事件类型，data 为事件数据
     * page_swipe 的 data 结构：
     *
     * {
     *     "page_index": int,
     *     "status": string,
     *     "interact_method": string
     * }
     */
    @BridgeMethod(a = "app.interactive", b = "public")
    fun appInteractive(
        @BridgeContext bridgeContext: c,
        @BridgeParam(a = "type") type: String,
        @BridgeParam(a = "data") data: String,
    ) {
        // The data string is JSON whose shape depends on type. Unknown types are only logged, with
        // type and data, and no callback method is called.
        when (type) {
            "page_swipe" -> {
                handleV1PageSwipe(data)
            }
            "quality_report" -> {
                handleQuality(data)
            }
            "quiz_submit" -> {
                handleV1QuizSubmit(data)
            }
            else -> {
                CoursewareLogger.i("JSBProtocol#appInteractive: not handle", bundleOf("type" to type, "data" to data))
            }
        }
        // Success is returned for every type, even when a handler failed to parse data, because
        // the handlers catch and log their own errors instead of throwing.
        bridgeContext.callback(buildBridgeResult(true))
    }

    @BridgeMethod(a = "view.pageLoad", b = "public")
    fun pageLoadV1(@BridgeContext bridgeContext: c) {
        CoursewareLogger.i("JSBProtocol pageLoad_v1")
        // Unlike pageLoadV2, this old-protocol entry sends no bridge result back to the page.
        callback.reset()
    }

    /**
     * view.pageLoad 是旧协议, classroom.pageLoad 是新协议
     */
    @BridgeMethod(a = "classroom.pageLoad", b = "public")
    fun pageLoadV2(@BridgeContext bridgeContext: c) {
        // The reset runs before the reply, so the native state is already cleared when the page
        // sees success.
        callback.reset()
        CoursewareLogger.i("JSBProtocol pageLoad_v2")
        bridgeContext.callback(buildBridgeResult(true))
    }

    @BridgeMethod(a = "lego.dataLoad", b = "public")
    fun dataLoad(
        @BridgeContext bridgeContext: c,
        @BridgeParam(a = "data_url") dataUrl: String,
        @BridgeParam(a = "status") status: String,
    ) {
        CoursewareLogger.i("JSBProtocol dataLoad dataUrl:$dataUrl status:$status")
        // This is the same callJs entry that handleQuality uses to report "success" or "fail" for
        // a fetch.
        callback.callJs(dataUrl, status)
        bridgeContext.callback(buildBridgeResult(true))
    }

    @BridgeMethod(a = "lego.pageSwipe", b = "public")
    fun pageSwipe(
        @BridgeContext bridgeContext: c,
        @BridgeParam(a = "page_index") pageIndex: Int,
        @BridgeParam(a = "status") status: String,
    ) {
        CoursewareLogger.i("JSBProtocol pageSwipe pageIndex:$pageIndex status:$status")
        // This route carries no interaction method, so an empty string is passed where
        // handleV1PageSwipe passes interact_method.
        callback.notifyStatusChange(pageIndex, status, "")
        bridgeContext.callback(buildBridgeResult(true))
    }

    @BridgeMethod(a = "lego.sync", b = "public")
    fun sync(
        @BridgeContext bridgeContext: c,
        @BridgeParam(a = "type") type: String,
        @BridgeParam(a = "data") data: String,
    ) {
        // The bundle is shared with the reply lambda below, which adds the result later, so the
        // callback log shows the request together with its outcome.
        val param = bundleOf("type" to type, "data" to data)
        CoursewareLogger.i("JSBProtocol#sync", param)
        // The result is 0 for success and 1 for failure. The page is answered only when
        // requestData invokes this lambda, which may happen after sync has returned.
        val callback: (Boolean) -> Unit = {
            param.putInt("result", if (it) 0 else 1)
            CoursewareLogger.i("JSBProtocol sync callback", param)
            bridgeContext.callback(buildBridgeResult(it))
        }
        this.callback.requestData(
            type, data,
            callback
        )
    }

    @BridgeMethod(a = "lego.beginSubmitFeedBack", b = "public")
    fun beginSubmit(
        @BridgeContext bridgeContext: c,
        @BridgeParam(a = "page_index") pageIndex: Int,
    ) {
        CoursewareLogger.i("JSBProtocol#beginSubmit", bundleOf("page_index" to pageIndex))
        // A start of submit feedback for a page is forwarded as onPageStart.
        callback.onPageStart(pageIndex)
        bridgeContext.callback(buildBridgeResult(true))
    }

    @BridgeMethod(a = "lego.beginSubmitOptionFeedBack", b = "public")
    fun beginOptionSubmit(
        @BridgeContext bridgeContext: c,
        @BridgeParam(a = "page_index") pageIndex: Int,
    ) {
        CoursewareLogger.i("JSBProtocol beginOptionSubmit", bundleOf("page_index" to pageIndex))
        // A start of option-submit feedback for a page is forwarded as onPageEnd.
        callback.onPageEnd(pageIndex)
        bridgeContext.callback(buildBridgeResult(true))
    }

    @BridgeMethod(a = "lego.quizSubmit", b = "public")
    fun quizSubmit(
        @BridgeContext bridgeContext: c,
        @BridgeParam(a = "submit_type") submitType: String,
        @BridgeParam(a = "questions") questions: String, // 题目详情
        @BridgeParam(a = "status") status: String,
        @BridgeParam(a = "page_index") pageIndex: Int,
        @BridgeParam(a = "user_answer") userAnswer: String,
        @BridgeParam(a = "question_source") questionSource: Int,
    ) {
        val params = bundleOf(
            "submitType" to submitType,
            "questions" to questions,
            "status" to status,
            "page_index" to pageIndex,
            "user_answer" to userAnswer,
            "question_source" to questionSource,
        )
        CoursewareLogger.i("JSBProtocol quizSubmit", params)
        // This lambda is the only place that answers the page, either through submitAnswer or
        // through the catch block below.
        val result: (Boolean) -> Unit = {
            params.putInt("callback status", if (it) 0 else 1)
            CoursewareLogger.i("JSBProtocol quizSubmit callback", params)
            bridgeContext.callback(buildBridgeResult(it))
        }
        // Gson returns null for empty input, and the elvis turns that into an empty list. For
        // example, questions "[]" with an empty user_answer gives two empty lists. Malformed JSON
        // throws instead.
        try {
            val questionsVO = GsonProvider.gson.fromJson<List<UserQuestion>>(
                questions,
                object : TypeToken<List<UserQuestion>>() {}.type
            )
                ?: emptyList()
            val answersVO = GsonProvider.gson.fromJson<List<UserAnswer>>(
                userAnswer,
                object : TypeToken<List<UserAnswer>>() {}.type
            )
                ?: emptyList()
            val answerResult = LegoAnswerResult(
                submitType, questionsVO, status, pageIndex, answersVO, questionSource
            )
            // On success the reply is left to submitAnswer, which must call result for the page to
            // get an answer.
            callback.submitAnswer(answerResult, result)
        } catch (throwable: Throwable) {
            CoursewareLogger.e("JSBProtocol quizSubmit fail", throwable, params)
            // Parse or submit failures still answer the page, with an error result.
            result(false)
        }
    }

    @BridgeMethod(a = "lego.optionSubmit", b = "public")
    fun optionSubmit(
        @BridgeContext bridgeContext: c,
        @BridgeParam(a = "page_index") pageIndex: Int,
        @BridgeParam(a = "option_key") optionKey: String,
        @BridgeParam(a = "step") step: Int,
        @BridgeParam(a = "option_state") optionState: Int,
    ) {
        val params = bundleOf(
            "page_index" to pageIndex,
            "option_key" to optionKey,
            "option_state" to optionState,
        )
        CoursewareLogger.i("JSBProtocol optionSubmit", params)
        // When the reply arrives, status 0 or 1 is added to the logged bundle, as in sync.
        val callback: (Boolean) -> Unit = {
            params.putInt("status", if (it) 0 else 1)
            CoursewareLogger.i("JSBProtocol optionSubmit callback", params)
            bridgeContext.callback(buildBridgeResult(it))
        }
        // step is passed on in LegoOptionAnswerResult but is not in the logged bundle.
        this.callback.submitQuizResult(
            LegoOptionAnswerResult(
                pageIndex, optionKey, step, optionState
            ),
            callback
        )
    }

    @BridgeMethod(a = "lego.mediaStatus", b = "public")
    fun mediaStatus(
        @BridgeContext bridgeContext: c,
        @BridgeParam(a = "url") url: String,
        @BridgeParam(a = "vid") vid: String,
        @BridgeParam(a = "node_id") nodeId: String,
        @BridgeParam(a = "status") status: String,
    ) {
        CoursewareLogger.d("JSBProtocol mediaStatus url:$url status:$status")
        // All four media fields are passed through unchanged, and the page is answered at once,
        // without waiting for the callback.
        callback.reportVideoState(url, vid, nodeId, status)
        bridgeContext.callback(buildBridgeResult(true))
    }

    @BridgeMethod(a = "lego.viewTypeChangeResult", b = "public")
    fun viewTypeChangeResult(
        @BridgeContext bridgeContext: c,
        @BridgeParam(a = "pageIndex") pageIndex: Int,
        @BridgeParam(a = "type") type: String,
    ) {
        CoursewareLogger.i(
            "JSBProtocol#viewTypeChangeResult",
            bundleOf("page_index" to pageIndex, "type" to type)
        )
        // This method reads the key "pageIndex", not the "page_index" used by the other methods,
        // so the page must send that exact name.
        callback.loadPage(pageIndex, type)
        bridgeContext.callback(buildBridgeResult(true))
    }

    @BridgeMethod(a = "lego.failure", b = "public")
    fun failure(
        @BridgeContext bridgeContext: c,
        @BridgeParam(a = "code") code: String,
        @BridgeParam(a = "message") message: String,
        @BridgeParam(a = "extra_data") extra: String,
    ) {
        CoursewareLogger.i("JSBProtocol sync code:$code message:$message extra:$extra")
        // The failure code, message and extra data are passed on as given through sendSyncData.
        callback.sendSyncData(code, message, extra)
        bridgeContext.callback(buildBridgeResult(true))
    }

    @BridgeMethod(a = "lego.jsbLog", b = "public")
    fun jsLog(
        @BridgeContext bridgeContext: c,
        @BridgeParam(a = "level") level: String,
        @BridgeParam(a = "tag") tag: String,
        @BridgeParam(a = "message") message: String,
    ) {
        // Page log lines are not written to CoursewareLogger here; level, tag and message go
        // straight to notifyStatus.
        callback.notifyStatus(level, tag, message)
        bridgeContext.callback(buildBridgeResult(true))
    }

    /**
     * @param eventName 埋点事件名称
     * @param params    埋点数据
     */
    @BridgeMethod(a = "classroom.sendLog", b = "public", c = "ASYNC" /*异步调用*/)
    fun sendLog(
        @BridgeContext bridgeContext: c,
        @BridgeParam(a = "event") eventName: String,
        @BridgeParam(a = "params") params: JSONObject?,
    ) {
        CoursewareLogger.d("JSBProtocol sendLog event:$eventName params:$params")
        // params may be null and is passed on as it is.
        callback.sendEvent(eventName, params)
        // A success result with no data and no message.
        bridgeContext.callback(BridgeResult.createResult(null as JSONObject?, null as String?))
    }

    @BridgeMethod(a = "app.sendLogV3", b = "public", c = "ASYNC" /*异步调用*/)
    fun sendLogV3(
        @BridgeContext bridgeContext: c,
        @BridgeParam(a = "event") eventName: String,
        @BridgeParam(a = "params") params: JSONObject?,
    ) {
        CoursewareLogger.d("JSBProtocol sendLogV3 event:$eventName")
        // Unlike sendLog, no bridge result is sent back to the page.
        callback.sendEvent(eventName, params)
    }

    @BridgeMethod(a = "classroom.close", b = "public")
    fun close(@BridgeContext bridgeContext: c) {
        // Release runs before the reply, so the native side is torn down by the time the page sees
        // success.
        callback.release()
        CoursewareLogger.d("JSBProtocol mediaStatus close")
        bridgeContext.callback(buildBridgeResult(true))
    }

    /**
     * 获取页面的同步状态，状态为空时回调失败
     */
    @BridgeMethod(a = "lego.getSyncStatus", b = "public")
    fun getSyncStatus(
        @BridgeContext bridgeContext: c,
        @BridgeParam(a = "page_index") pageIndex: Int,
    ) {
        CoursewareLogger.i("JSBProtocol#getSyncStatus pageIndex:$pageIndex")
        // A null or empty status gives an error result. Otherwise the page receives
        // {"type":"status","data":status}; for example, status "done" gives
        // {"type":"status","data":"done"}.
        val callback: (String?) -> Unit = {
            CoursewareLogger.i("JSBProtocol#getSyncStatus result: status:$it")
            val result = if (it.isNullOrEmpty()) {
                BridgeResult.createErrorResult(null as String?, null as JSONObject?)
            } else {
                val json = JSONObject()
                json.put("type", "status")
                json.put("data", it)
                BridgeResult.createResult(json)
            }
            bridgeContext.callback(result)
        }
        // The reply waits until queryPageContent delivers a status to the lambda.
        this.callback.queryPageContent(pageIndex, callback)
    }

    private fun handleV1PageSwipe(data: String) {
        try {
            // Only input that is not valid JSON throws. Missing keys give optInt 0 and optString
            // "", so {"page_index":3} calls notifyStatusChange(3, "", "").
            val json = JSONObject(data)
            val pageIndex = json.optInt("page_index")
            val status = json.optString("status")
            val interactMethod = json.optString("interact_method")
            callback.notifyStatusChange(pageIndex, status, interactMethod)
            CoursewareLogger.i("JSBProtocol#handleV1PageSwipe", bundleOf("data" to data))
        } catch (throwable: Throwable) {
            CoursewareLogger.e("JSBProtocol#handleV1PageSwipe fail", throwable, bundleOf("data" to data))
        }
    }

    private fun handleV1QuizSubmit(data: String) {
        try {
            // The whole data string is read as one LegoAnswerResult, unlike quizSubmit, which
            // builds it from separate parameters.
            val answerResult = GsonProvider.gson.fromJson(data, LegoAnswerResult::class.java)
            // The submit outcome is discarded because appInteractive has already answered the page
            // with success.
            callback.submitAnswer(answerResult) {
                // ignore
            }
            CoursewareLogger.i("JSBProtocol#handleV1QuizSubmit", bundleOf("data" to data))
        } catch (throwable: Throwable) {
            CoursewareLogger.e("JSBProtocol#handleV1QuizSubmit fail", throwable, bundleOf("data" to data))
        }
    }

    private fun handleQuality(data: String) {
        try {
            val report = GsonProvider.gson.fromJson(data, Quality::class.java)
            // Only "fetch" reports reach callJs, as "success" when reason.code is 0 and as "fail"
            // otherwise. For example, {"quality_type":"fetch","reason":{"code":2}} gives
            // callJs("fail", ""). A report without reason leaves it null, so reading reason.code
            // throws and the catch block logs the failure.
            if (report.type == "fetch") {
                val result = if (report.reason.code == 0) {
                    "success"
                } else {
                    "fail"
                }
                callback.callJs(result, "")
            }
            CoursewareLogger.i("JSBProtocol#handleQuality", bundleOf("data" to data))
        } catch (throwable: Throwable) {
            CoursewareLogger.e("JSBProtocol#handleQuality fail", throwable, bundleOf("data" to data))
        }
    }

    /**
     * createResult is the success form; createErrorResult is the failure form, matching the
     * empty-status case in getSyncStatus.
     */
    private fun buildBridgeResult(boolean: Boolean): BridgeResult {
        // Neither form carries a payload, so the page learns only whether the call succeeded.
        return if (boolean) {
            BridgeResult.createResult(null as JSONObject?, null)
        } else {
            BridgeResult.createErrorResult(null as String?, null as JSONObject?)
        }
    }

    /**
     * Maps the quality_type and reason JSON keys of an app.interactive quality_report.
     */
    private data class Quality(
        @SerializedName("quality_type") val type: String,
        @SerializedName("reason") val reason: QualityReason
    )

    /**
     * Maps the code and description keys of a quality report's reason object.
     */
    private data class QualityReason(
        @SerializedName("code") val code: Int,
        @SerializedName("description") val desc: String,
    )

    companion object
}
