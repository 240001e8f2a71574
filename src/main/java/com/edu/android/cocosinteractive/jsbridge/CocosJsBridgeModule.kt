/*
 * Exposes three public JavaScript bridge methods that forward page swipe, data load and quiz
 * submit calls from the page to a CocosInteractiveCallback. Each call is answered through its
 * bridge context. Page swipe also sets the inherited pageLoaded flag. Quiz submit parses two JSON
 * arrays into a LegoAnswerResult and hands the callback a reply function so the answer can come
 * later. It then logs and reports the raw input, and replies with an error when parsing or the
 * rest of the step throws, or when the callback returns null.
 */
package com.edu.android.cocosinteractive.jsbridge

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

class CocosJsBridgeModule(cocosInteractiveJsCallback: CocosInteractiveCallback) :
    LegoBridgeModule(cocosInteractiveJsCallback) {
    /**
     * Kept with its specific type so the swipe, data load and submit hooks can be called, which
     * the base listener type does not declare.
     */
    private val callback = cocosInteractiveJsCallback

    @BridgeMethod(a = "lego.pageSwipe", b = "public")
    fun pageSwipe(
        @BridgeContext bridgeContext: c,
        @BridgeParam(a = "page_index") pageIndex: Int,
        @BridgeParam(a = "status") status: String,
    ) {
        LegoLog.info(
            "CocosInteractiveBridgeModule",
            "bridge called lego.pageSwipe page_index = $pageIndex status = $status"
        )
        // A swipe call is taken as the sign that the page has loaded; the flag comes from
        // LegoBridgeModule.
        pageLoaded = true
        callback.onPageSwipe(pageIndex, status)
        // The reply is an empty success sent right after forwarding, so the callback cannot change
        // it.
        bridgeContext.callback(BridgeResult.createResult(null as JSONObject?))
    }

    @BridgeMethod(a = "lego.dataLoad", b = "public")
    fun dataLoad(
        @BridgeContext bridgeContext: c,
        @BridgeParam(a = "data_url") dataUrl: String,
        @BridgeParam(a = "status") status: String,
    ) {
        LegoLog.info("CocosInteractiveBridgeModule", "bridge called lego.dataLoad dataLoad dataUrl:$dataUrl status:$status")
        callback.onDataLoad(dataUrl, status)
        // Same as page swipe: always an empty success reply once the callback returns.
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
        @BridgeParam(a = "question_source") questionSource: Int,
    ) {
        // The single reply path for a submission: true sends an empty success result, false sends
        // an error result with no message. It is passed to the callback so the reply can be sent
        // at a later point.
        val fallback = { success: Boolean ->
            bridgeContext.callback(
                if (success) {
                    BridgeResult.createResult(null as JSONObject?)
                } else {
                    BridgeResult.createErrorResult(null as String?)
                }
            )
        }

        try {
            // Gson returns null for an empty string or a JSON null, which becomes an empty list;
            // malformed JSON throws and ends in the catch below.
            val questionList =
                LegoGson.getGson().fromJson<List<UserQuestion>>(
                    questions,
                    object : TypeToken<List<UserQuestion?>?>() {}.type
                )
                    ?: emptyList()
            val userAnswerList =
                LegoGson.getGson().fromJson<List<UserAnswer>>(
                    userAnswer,
                    object : TypeToken<List<UserAnswer?>?>() {}.type
                )
                    ?: emptyList()
            // The Boolean callback is handed over here, so the page's reply depends on when and
            // how the callback invokes it.
            val undefinedHandler = callback.submitQuiz(
                submitType,
                LegoAnswerResult(
                    submitType = submitType,
                    userQuestions = questionList,
                    status = status,
                    pageIndex = pageIndex,
                    userAnswer = userAnswerList,
                    questionSource = questionSource
                ),
                fallback
            )
            // A null return means nothing took the submission, so the page gets an error reply
            // right away instead of waiting.
            if (undefinedHandler == null) {
                fallback.invoke(false)
            }
            // Logging and reporting run after the hand-off and also when the callback returned
            // null, with the raw JSON strings as received.
            LegoLog.info(
                "CocosInteractiveBridgeModule", "quizSubmit " +
                        "submitType:$submitType " +
                        "questions:$questions " +
                        "status:$status " +
                        "page_index:$pageIndex " +
                        "userAnswer:$userAnswer " +
                        "questionSource:$questionSource"
            )
            LegoMonitor.reportEvent(
                "lego.quizSubmit",
                "courseware_jsb_callback", "submitType:$submitType " +
                        "questions:$questions " +
                        "status:$status " +
                        "page_index:$pageIndex " +
                        "userAnswer:$userAnswer " +
                        "questionSource:$questionSource"
            )
        } catch (e: Throwable) {
            // Any Throwable, including Gson parse errors, ends in an error reply and an error log
            // entry.
            fallback.invoke(false)
            LegoLog.error("CocosInteractiveBridgeModule", "quizSubmit fail submitType:$submitType questions:$questions", e)
        }
    }

    companion object
}
