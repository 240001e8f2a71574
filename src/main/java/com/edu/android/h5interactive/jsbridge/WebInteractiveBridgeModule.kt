/*
 * Receives three JavaScript bridge calls from the web page and forwards each one to the
 * WebInteractiveJsCallback, which is also passed to LegoBridgeModule. pageSwipe and dataLoad each
 * set a flag, notify the callback, then answer the page at once with an empty success result.
 * quizSubmit parses its JSON string parameters into a LegoAnswerResult and leaves the callback's
 * implementer to decide when the page is answered and how.
 */
package com.edu.android.h5interactive.jsbridge

import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.c
import com.edu.android.legobase.LegoMonitor
import com.edu.android.legobase.bean.LegoAnswerResult
import com.edu.android.legobase.bean.UserAnswer
import com.edu.android.legobase.bean.UserQuestion
import com.edu.android.legobase.gson.LegoGson
import com.edu.android.legobase.jsbridge.LegoBridgeModule
import com.edu.android.legobase.log.LegoLog
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class WebInteractiveBridgeModule(
    private val jsCallback: WebInteractiveJsCallback
) : LegoBridgeModule(jsCallback) {

    /**
     * Subclassing TypeToken keeps the generic List element type at runtime, so Gson can build
     * lists of the right bean type despite erasure.
     */
    private class UserAnswerListToken : TypeToken<List<UserAnswer>>()
    private class UserQuestionListToken : TypeToken<List<UserQuestion>>()

    /**
     * The reply is sent only after onPageSwipe returns, so if it throws, the page gets no answer.
     */
    @BridgeMethod(a = "lego.pageSwipe", b = "public")
    fun pageSwipe(
        @BridgeContext bridgeContext: c,
        @BridgeParam(a = "page_index") pageIndex: Int,
        @BridgeParam(a = "status") status: String
    ) {
        LegoLog.info(TAG, "bridge called lego.pageSwipe page_index = $pageIndex status = $status")
        //JS 被动态回调是在页面加载完成之后，预示着 web 的 JS 和内容已经加载成功
        pageLoaded = true
        jsCallback.onPageSwipe(pageIndex, status)
        //处理完成后，需要主动回调 Web 的 handler 通知完成
        bridgeContext.callback(BridgeResult.createResult(null as JSONObject?))
    }

    /**
     * Works like pageSwipe but sets ready instead of pageLoaded. dataUrl and status are passed on
     * without checks.
     */
    @BridgeMethod(a = "lego.dataLoad", b = "public")
    fun dataLoad(
        @BridgeContext bridgeContext: c,
        @BridgeParam(a = "data_url") dataUrl: String,
        @BridgeParam(a = "status") status: String
    ) {
        LegoLog.info(TAG, "bridge called lego.dataLoad dataLoad dataUrl:$dataUrl status:$status")
        //JS 被动态回调是在页面加载完成之后，预示着 web 的 JS 和内容已经加载成功
        ready = true
        jsCallback.onDataLoad(dataUrl, status)
        //处理完成后，需要主动回调 Web 的 handler 通知完成
        bridgeContext.callback(BridgeResult.createResult(null as JSONObject?))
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
        // Turns the implementer's verdict into the reply: false sends an error result with no
        // message, and true sends an empty success result.
        val callback: (Boolean) -> Unit = { success ->
            if (!success) {
                //页面判断用户答案是无效返回false
                bridgeContext.callback(BridgeResult.createErrorResult(null as String?))
            } else {
                //页面判断答案没问题并且处理完成后 主动回调web给个正常反馈
                bridgeContext.callback(BridgeResult.createResult(null as JSONObject?))
            }
        }
        try {
            val parseUserQuestions: List<UserQuestion> = LegoGson.getGson().fromJson(
                questions,
                UserQuestionListToken().type
            )
            // If user_answer parses to null, as Gson does for an empty string, it becomes an empty
            // list. questions has no such fallback.
            val parseUserAnswers: List<UserAnswer> = LegoGson.getGson().fromJson(
                userAnswer,
                UserAnswerListToken().type
            ) ?: emptyList()
            val answer = LegoAnswerResult(
                submitType = submitType,
                userQuestions = parseUserQuestions,
                status = status,
                pageIndex = pageIndex,
                userAnswer = parseUserAnswers,
                questionSource = questionSource
            )
            // The raw questions string is kept as resultKey next to the parsed list.
            answer.resultKey = questions
            // The page is answered only when the implementer calls callback, which may happen
            // after this method returns.
            jsCallback.onQuizSubmit(submitType, answer, callback)
            LegoLog.info(
                TAG,
                "quizSubmit submitType:$submitType questions:$questions\""
            )
            LegoMonitor.reportEvent(
                "lego.quizSubmit", "courseware_jsb_callback",
                "submitType:$submitType questions:$questions status:$status page_index:$pageIndex userAnswer:$userAnswer questionSource:$questionSource"
            )
        } catch (t: Throwable) {
            // A parse failure, or an exception thrown by onQuizSubmit, the logging or the
            // reporting, answers the page with an error result.
            callback(false)
            LegoLog.error(TAG, "quizSubmit fail submitType:$submitType questions:$questions", t)
        }
    }

    companion object {
        const val TAG = "WebInteractiveBridgeModule"
    }
}
