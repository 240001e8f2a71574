/*
 * Adapts bridge results into calls on a game message callback, tagging each with the event id,
 * while exposing the activity weakly and no web view.
 */
package com.edu.android.cocos.render.local

import android.app.Activity
import android.webkit.WebView
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.c
import com.lanrotec.game.IGameMessageChannel
import org.json.JSONObject
import java.lang.ref.WeakReference

class NativeBridgeContext(
    private val callback: IGameMessageChannel.IGameMessageCallback?,
    private val eventId: Int,
    activity: Activity?
) : c {

    /**
     * Held weakly so this context does not keep the activity alive; activity then returns null
     * once it is collected.
     */
    private val weakReference = activity?.let {
        WeakReference<Activity>(it)
    }

    override fun callback(bridgeResult: BridgeResult) {
        // Codes other than error and success reach no callback; null data becomes an empty
        // JSONObject, and the message is wrapped in a new Throwable.
        if (bridgeResult.code == BridgeResult.CODE.ERROR.value) {
            callback?.onError(
                eventId,
                bridgeResult.data ?: JSONObject(),
                Throwable(bridgeResult.message)
            )
        } else if (bridgeResult.code == BridgeResult.CODE.SUCCESS.value) {
            callback?.onSuccess(eventId, bridgeResult.data ?: JSONObject())
        }
    }

    override val activity: Activity?
        get() = weakReference?.get()

    override val webView: WebView?
        get() = null
}
