/*
 * Forwards a named event with a JSON payload to a web view through JsbridgeEventHelper, logging it
 * first when debug logging is on.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego

import com.bytedance.common.utility.Logger
import com.bytedance.sdk.bridge.js.spec.JsbridgeEventHelper
import com.edu.classroom.base.webview.ClassroomWebView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject

object LegoEventSender {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    @JvmStatic
    fun sendEvent(eventName: String, dataJSONObject: JSONObject, webView: ClassroomWebView) {
        if (PatchProxy.proxy(arrayOf(eventName, dataJSONObject, webView), null, changeQuickRedirect, true, 28553).isSupported) {
            return
        }
        // The debug check keeps the message, which embeds the whole JSON, from being built when
        // debug logging is off.
        if (Logger.debug()) Logger.d("BaseLegoWebController", "sendEvent $eventName data $dataJSONObject")
        JsbridgeEventHelper.sendEvent(eventName, dataJSONObject, webView)
    }
}
