/*
 * Holds the web view a controller is bound to and pushes named JSON events into pages. Both attach
 * and detach call reset: attach sets the view before reset, and detach clears it after, so reset
 * overrides see the view in both cases.
 */
package com.edu.android.legobase.web

import android.webkit.WebView
import androidx.annotation.CallSuper
import com.bytedance.sdk.bridge.js.spec.JsbridgeEventHelper
import com.edu.android.legobase.LegoManager
import com.edu.android.legobase.LegoMonitor
import com.edu.android.legobase.log.LegoLog
import org.json.JSONObject

abstract class BaseWebController {

    var webView: LegoWebView? = null
        private set

    @CallSuper
    open fun attach(webView: LegoWebView) {
        this.webView = webView
        reset()
    }

    @CallSuper
    open fun detach(webView: LegoWebView) {
        reset()
        this.webView = null
    }

    @CallSuper
    open fun reset(from: Int = 0) {
    }

    /**
     * Uses the passed webView, not the stored one, and reports the event to the monitor before it
     * is delivered.
     */
    fun sendEvent(eventName: String, dataJSONObject: JSONObject, webView: WebView) {
        if (LegoManager.getLegoDepend().isEnabled()) {
            LegoLog.debug(
                "BaseLegoWebController", "sendEvent ${eventName}} " +
                        "data ${dataJSONObject.toString()}"
            )
        }

        LegoMonitor.reportEvent(eventName, "courseware_fire_event", dataJSONObject.toString())
        JsbridgeEventHelper.sendEvent(eventName, dataJSONObject, webView)
    }

    companion object
}
