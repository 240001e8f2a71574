/*
 * Receives calls from the web page through annotated bridge methods and forwards parsed events to
 * a LegacyLegoCallback. appInteractive dispatches on its type string, while pageLoad and sendLogV3
 * forward directly. Two flags record whether the page has loaded and whether a resource fetch
 * succeeded; reset clears both, and isLoaded and isFetchSuccess read them. Because the listener is
 * mutable and nullable, events that arrive with no listener still update the flags and logs.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.old

import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.c
import com.edu.classroom.base.utils.GsonProvider
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.entity.LegoAnswerResult
import com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.JsBridgeModule
import org.json.JSONException
import org.json.JSONObject

class OldLegoJsBridgeModule(
    var listener: LegacyLegoCallback?,
    private val module: String
) : JsBridgeModule {

    companion object

    /**
     * Suffixing the module name keeps log lines from instances built with different module values
     * apart.
     */
    private val logTag = "OldLegoJsBridgeModule_${module}"

    /**
     * Set by any appInteractive call or by pageLoad; cleared only by reset.
     */
    private var loaded = false

    /**
     * Changes only on a "quality_report" whose quality type is "fetch", or on reset.
     */
    private var fetchSuccess = false

    @Throws(JSONException::class)
    @BridgeMethod(a = "app.interactive", b = "public")
    fun appInteractive(
        @BridgeContext bridgeContext: c,
        @BridgeParam(a = "type") type: String,
        @BridgeParam(a = "data") data: String
    ) {
        CoursewareLogger.debug("$logTag appInteractive type:$type data = $data")
        // Set before dispatch, so even an unrecognized type marks the page as loaded.
        loaded = true
        when (type) {
            "page_swipe" -> {
                // Malformed JSON throws here and skips the reply at the end; missing keys yield
                // defaults from optInt and optString instead of throwing.
                val mObject = JSONObject(data)
                val pageIndex = mObject.optInt("page_index")
                val status = mObject.optString("status")
                val ip = mObject.optString("interact_method")
                listener?.onPageSwipe(pageIndex, status, ip)
                CoursewareLogger.info("$logTag js appInteractive called  type = page_swipe data = $data")
            }
            "quiz_submit" -> {
                listener?.onQuizSubmit(
                    GsonProvider.getGson().fromJson(data, LegoAnswerResult::class.java)
                )
                CoursewareLogger.info("$logTag js appInteractive called  type = quiz_submit data = $data")
            }
            "quality_report" -> {
                handleFetch(data)
                CoursewareLogger.info("$logTag js appInteractive called  type = quality_report data = $data")
            }
        }
        // Reached after every type, including unrecognized ones, unless an earlier parse threw.
        bridgeContext.callback(BridgeResult.createResult())
    }

    @BridgeMethod(a = "view.pageLoad", b = "public")
    fun pageLoad(@BridgeContext bridgeContext: c) {
        CoursewareLogger.info("$logTag view.pageLoad called ")
        loaded = true
        listener?.onPageLoad()
    }

    @BridgeMethod(a = "app.sendLogV3", b = "public", c = "ASYNC")
    fun sendLogV3(
        @BridgeContext bridgeContext: c,
        @BridgeParam(a = "event") event: String,
        @BridgeParam(a = "params") params: JSONObject?
    ) {
        CoursewareLogger.debug("$logTag sendLogV3 event:$event")
        listener?.onSendLog(event, params)
    }

    override fun reset() {
        CoursewareLogger.info("$logTag reset")
        loaded = false
        fetchSuccess = false
    }

    @Throws(JSONException::class)
    private fun handleFetch(data: String) {
        val qualityInfo = GsonProvider.getGson().fromJson(data, QualityInfo::class.java)
        // Other quality types are ignored and leave fetchSuccess unchanged. For example, a reason
        // code of 0 reports "success", while a code of 5 reports "fail".
        if (qualityInfo.qualityType == "fetch") {
            fetchSuccess = qualityInfo.reason.code == 0
            listener?.onFetchResult(if (fetchSuccess) "success" else "fail")
        }
    }

    override fun isFetchSuccess(): Boolean = fetchSuccess

    override fun isLoaded(): Boolean = loaded
}
