/*
 * Callback contract for the Lego protocol. Every member except callJs, sendSyncData and reset has
 * an empty default body, so an implementer must override only those three. Defaults that take a
 * callback never call it.
 */
package com.edu.classroom.courseware.api.provider.combine.protocol

import com.edu.classroom.courseware.api.provider.entity.LegoAnswerResult
import com.edu.classroom.courseware.api.provider.entity.LegoOptionAnswerResult
import org.json.JSONException
import org.json.JSONObject

interface LegoProtocolCallback {
    fun loadPage(index: Int, type: String) {
    }

    @Throws(JSONException::class)
    fun notifyStatusChange(index: Int, status: String, type: String) {
    }

    /**
     * The default never invokes the callback, so a caller waiting on the content gets no reply
     * unless this is overridden.
     */
    fun queryPageContent(index: Int, callback: (String) -> Unit) {
    }

    /**
     * The default never reports success or failure through the callback.
     */
    fun submitAnswer(result: LegoAnswerResult, callback: (Boolean) -> Unit) {
    }

    fun submitQuizResult(result: LegoOptionAnswerResult, callback: ((Boolean) -> Unit)?) {
    }

    @Throws(JSONException::class)
    fun callJs(name: String, data: String)

    fun notifyStatus(code: String, message: String, extra: String) {
    }

    fun reportVideoState(url: String, vid: String, nodeId: String, status: String) {
    }

    /**
     * The default never calls the callback back.
     */
    fun requestData(type: String, data: String, callback: (Boolean) -> Unit) {
    }

    fun sendEvent(event: String, content: JSONObject?) {
    }

    fun sendSyncData(type: String, data: String, status: String)

    fun onPageStart(index: Int) {
    }

    fun onPageEnd(index: Int) {
    }

    fun reset()

    fun release() {
    }
}
