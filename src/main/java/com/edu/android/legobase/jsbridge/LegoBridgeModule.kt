/*
 * Exposes native handlers to page script through the bridge annotations. Each handler logs, may
 * update load state, forwards to the optional listener, reports a monitor event and answers the
 * caller with an empty result. pageLoaded becomes true on classroom.pageLoad and false on
 * lego.failure. Every handler first asks PatchProxy and returns at once if it reports the call as
 * supported. A null listener skips only the forwarding step, and the caller is still answered.
 */
package com.edu.android.legobase.jsbridge

import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.c
import com.edu.android.legobase.LegoManager
import com.edu.android.legobase.LegoMonitor
import com.edu.android.legobase.log.LegoLog
import com.edu.android.legobase.web.LegoWebMarker
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject

open class LegoBridgeModule(private val listener: JsBridgeListener?) : LegoWebMarker {

    /**
     * Holds whichever of pageLoad (true) or failure (false) ran most recently; the setter only
     * stores the value.
     */
    var pageLoaded: Boolean = false
        set(value) {
            field = value
        }
    /**
     * No handler in this class changes ready, so it stays false unless it is set from outside.
     */
    var ready: Boolean = false
        set(value) {
            field = value
        }


    companion object {

        /**
         * Shared by all instances and passed to every PatchProxy check in the handlers below.
         */
        @JvmField
        var changeQuickRedirect : ChangeQuickRedirect? = null
    }




    @BridgeMethod(a="lego.failure",b= "public")
    fun failure(@BridgeContext bridgeContext: c, @BridgeParam(a="code")  code: String, @BridgeParam(a="message") message: String, @BridgeParam(a="extra_data") extra: String) {
        if (PatchProxy.proxy(arrayOf(bridgeContext,
  code,
  message,
  extra ), this, changeQuickRedirect , false , 18831).isSupported) {
            return
        }
        LegoLog.info("LegoJsBridgeModule", "brdige called lego.failure load fail code: $code message:$message extra:$extra")
        // Cleared before the listener runs, so onFailure sees pageLoaded as false.
        pageLoaded = false
        listener?.onFailure(code, message, extra)
        LegoMonitor.reportEvent("lego.failure", "courseware_jsb_callback", "code: $code message:$message extra:$extra")
        // The script gets a plain success result even for a failure report, because the reply only
        // acknowledges the call.
        bridgeContext.callback(BridgeResult.createResult())
    }

    @BridgeMethod(a="lego.mediaStatus", b="public")
    fun mediaStatus(@BridgeContext bridgeContext: c, @BridgeParam(a="url") url: String, @BridgeParam(a="vid") vid: String, @BridgeParam(a="node_id") nodeId: String, @BridgeParam(a="status") status: String) {
        if (PatchProxy.proxy(arrayOf(bridgeContext,
  url,
  vid,
  nodeId,
  status ), this, changeQuickRedirect , false , 18832).isSupported) {
            return
        }
        LegoLog.info("LegoJsBridgeModule", "brdige called  lego.mediaStatus url:$url status:$status")
        listener?.onMediaStatus(url, vid, nodeId, status)
        LegoMonitor.reportEvent("lego.mediaStatus", "courseware_jsb_callback", "lego.mediaStatus url:$url status:$status")
        bridgeContext.callback(BridgeResult.createResult())
    }


    @BridgeMethod(a="classroom.pageLoad", b="public")
    fun pageLoad(@BridgeContext bridgeContext: c, @BridgeParam(a="status") status: String) {
        if (PatchProxy.proxy(arrayOf(bridgeContext, status ), this, changeQuickRedirect , false , 18833).isSupported) {
            return
        }

        LegoLog.info("LegoJsBridgeModule", "bridge called classroom.pageLoad status:$status")
        // Set before notifying the listener, so onPageLoad already sees pageLoaded as true.
        pageLoaded = true
        listener?.onPageLoad(status)
        LegoMonitor.reportEvent("classroom.pageLoad", "courseware_jsb_callback", "status:$status")
        bridgeContext.callback(BridgeResult.createResult())
    }

    @BridgeMethod(a="lego.jsbLog", b="public")
    fun jsLog(@BridgeContext bridgeContext: c, @BridgeParam(a="level") level: String, @BridgeParam(a="tag") tag: String, @BridgeParam(a="message") message: String) {
        if (PatchProxy.proxy(arrayOf(bridgeContext,
  level,
  tag,
  message ), this, changeQuickRedirect , false , 18834).isSupported) {
            return
        }

        // Unlike the other handlers, this one neither logs locally nor reports to LegoMonitor.
        // With the listener's default onJsLog, the message is dropped.
        listener?.onJsLog(level, tag, message)
        bridgeContext.callback(BridgeResult.createResult())
    }

    /**
     * Declared with c="ASYNC", unlike the other handlers in this class.
     */
    @BridgeMethod(a="classroom.sendLog", b="public", c="ASYNC")
    fun sendLog(@BridgeContext bridgeContext: c, @BridgeParam(a="event") event: String, @BridgeParam(a="params") params: org.json.JSONObject?) {
        if (PatchProxy.proxy(arrayOf(bridgeContext,
  event,
  params ), this, changeQuickRedirect , false , 18835).isSupported) {
            return
        }

        LegoLog.info("LegoJsBridgeModule", "brdige called classroom.sendLog   event:$event params:$params")
        // A missing params object becomes an empty JSONObject, so onEvent never receives null.
        LegoManager.getLegoDepend().onEvent(event, params ?: JSONObject())
        bridgeContext.callback(BridgeResult.createResult(null, null))
    }
}
