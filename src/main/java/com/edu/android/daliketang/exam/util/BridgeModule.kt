/*
 * Exposes three bridge methods, registered through @BridgeMethod as view.pageLoad,
 * nobook.sendError and app.video, and hands the work to abstract hooks that a subclass implements.
 * Each method calls PatchProxy.proxy first, then its hook, then replies through
 * bridgeContext.callback. The success reply is therefore sent only after the hook returns; a
 * JSONException thrown by a hook propagates and no reply is sent. Only app.video checks its input.
 */
package com.edu.android.daliketang.exam.util

import android.annotation.SuppressLint
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.c
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONException
import org.json.JSONObject

abstract class BridgeModule {
    /**
     * 页面加载完成
     */
    @Throws(JSONException::class)
    @BridgeMethod(a = "view.pageLoad", b = "public")
    fun pageLoad(@BridgeContext bridgeContext: c) {
        if (PatchProxy.proxy(arrayOf(bridgeContext), this, changeQuickRedirect, false, 8160).isSupported) {
            return
        }
        onPageLoad()
        bridgeContext.callback(BridgeResult.createResult())
    }

    @Throws(JSONException::class)
    abstract fun onPageLoad()

    /**
     * 页面出错
     */
    @Throws(JSONException::class)
    @BridgeMethod(a = "nobook.sendError", b = "public")
    fun sendError(
        @BridgeContext bridgeContext: c,
        @BridgeParam(a = "code") code: Int,
        @BridgeParam(a = "experiment_id") experimentId: String,
        @BridgeParam(a = "msg") msg: String
    ) {
        if (PatchProxy.proxy(arrayOf(bridgeContext, code, experimentId, msg), this,
                changeQuickRedirect, false, 8159).isSupported) {
            return
        }
        // The three named parameters are forwarded unchanged, with no validation here.
        onSendError(code, experimentId, msg)
        bridgeContext.callback(BridgeResult.createResult())
    }

    @Throws(JSONException::class)
    abstract fun onSendError(code: Int, experimentId: String, msg: String)

    @SuppressLint("CheckResult")
    @BridgeMethod(a = "app.video", b = "public")
    fun playVideo(
        @BridgeContext bridgeContext: c,
        @BridgeParam(a = "vid") vid: String,
        @BridgeParam(a = "params") params: JSONObject
    ) {
        if (PatchProxy.proxy(arrayOf(bridgeContext, vid, params), this,
                changeQuickRedirect, false, 8158).isSupported) {
            return
        }
        // An empty vid gets an error result, and onPlayVideo is never called.
        if (vid.isEmpty()) {
            bridgeContext.callback(BridgeResult.createErrorResult(""))
            return
        }
        // params is passed on as the JSONObject the bridge supplied.
        onPlayVideo(vid, params)
        bridgeContext.callback(BridgeResult.createResult())
    }

    abstract fun onPlayVideo(vid: String, params: JSONObject)

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
