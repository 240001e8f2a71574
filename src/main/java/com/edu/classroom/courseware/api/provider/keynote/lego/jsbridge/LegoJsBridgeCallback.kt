/*
 * Declares the events a web courseware page raises to the host: page changes, stem status, quiz
 * and answer submission, resource fetching, logging and loading-indicator control. Methods with
 * empty default bodies are optional for implementers, while the others must be implemented.
 * Results flow back asynchronously through the passed callbacks rather than return values.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge

import com.edu.classroom.courseware.api.provider.entity.LegoAnswerResult
import com.edu.classroom.courseware.api.provider.entity.LegoOptionAnswerResult
import org.json.JSONException
import org.json.JSONObject

interface LegoJsBridgeCallback {

    fun onPageChanged(pageIndex: Int) {

    }

    /**
     * Declared to throw JSONException, so an implementation may parse JSON here and let a parse
     * failure propagate to the bridge caller.
     */
    @Throws(JSONException::class)
    fun onStemStatus(index: Int, status: String)

    fun fetchPageImage(index: Int, callback: (String) -> Unit) {
    }

    /**
     * The callback is nullable, so implementations must handle a caller that wants no result.
     */
    fun submitQuizResult(result: LegoOptionAnswerResult, callback: ((Boolean) -> Unit)?) {
    }

    fun reportQuality(imgBase64: String) {
    }

    fun submitAnswer(submitType: String, result: LegoAnswerResult?, callback: (Boolean) -> Unit) {
    }

    /**
     * 数据通讯方法
     */
    @Throws(JSONException::class)
    fun notifyEvent(type: String, param: String)

    fun fetchResource(resourceName: String, direct: String, callback: (Boolean) -> Unit)

    fun updatePageIndex(index: Int) {

    }

    fun notifyStatusUpdate(event: String, type: String, msg: String)

    fun sendLog(event: String, params: JSONObject?)

    fun sendDetailedLog(originIdentifier: String, point: String, step: String, extra: String)

    fun sendLogWithType(option: String, count: String, typeId: String)

    fun hideLoading()

    fun showLoading()
}
