/*
 * Helpers for the native render view: finding the Activity behind a view, sending a game message
 * to a method registered on a bridge object, and mapping a load type string to a GameVersionType.
 */
package com.edu.android.cocos.render.local

import android.app.Activity
import android.content.ContextWrapper
import android.view.View

import com.bytedance.sdk.bridge.h
import com.bytedance.sdk.bridge.model.a_2
import com.bytedance.sdk.bridge.model.c
import com.edu.android.cocos.render.core.GameVersionType
import com.edu.android.cocos.render.core.MainThreadExecutor

import org.json.JSONObject

object Utils {

    /**
     * The view's context is unwrapped through ContextWrapper.baseContext until an Activity is
     * found; if none is found, the same search runs for each ancestor. The result is null for a
     * null view or when no Activity is found.
     */
    fun getViewActivity(view: View?): Activity? {
        if(view == null) {
            return null
        }
        var context = view.context
        while (context != null) {
            when (context) {
                is Activity -> {
                    return context
                }
                is ContextWrapper -> {
                    context = context.baseContext
                }
                else -> {
                    context = null
                }
            }
        }

        // 如果View的Context不是Activity，尝试通过父View获取Activity
        var parent = view.parent
        while (parent != null) {
            // A parent that is not a View gives no context, and the loop moves on to that parent's
            // own parent.
            val parentView = parent as? View
            var contextInner = parentView?.context
            while (contextInner != null) {
                when (contextInner) {
                    is Activity -> {
                        return contextInner
                    }
                    is ContextWrapper -> {
                        contextInner = contextInner.baseContext
                    }
                    else -> {
                        contextInner = null
                    }
                }
            }
            parent = parent.parent
        }

        return null
    }

    /**
     * 调用NativeBridge方法
     */
    fun callNativeBridgeMethod(context: c, eventName: String, params: JSONObject?, bridge: Any) {
        // The lookup uses the bridge's runtime class; an event name with no registered entry does
        // nothing.
        val clientGameBridgeInfo = NativeBridgeManager.getSubscriberInfo(bridge.javaClass)
        val subscriberMethodInfo = clientGameBridgeInfo.a(eventName)
        subscriberMethodInfo?.let {
            val threadMode = subscriberMethodInfo.d()
            val manager = a_2(bridge, it)
            // In "SYNC" mode the call runs on the caller's thread and a non-null result goes to
            // context.callback. Any other mode is posted to the main thread, and its result is not
            // passed to the callback here.
            if (threadMode == "SYNC") {
                // 同步调用
                val result = h.a(manager, params, context)
                if (result != null) {
                    context.callback(result)
                }
            } else {
                // 异步调用，切换主线程中调用
                MainThreadExecutor.execute {
                    h.a(manager, params, context)
                }
            }
        }
    }

    internal fun changeToVersionType(loadType: String?): GameVersionType {
        if (loadType == null || loadType.isEmpty()) {
            return GameVersionType.CURRENT
        }

        // The comparison ignores case, so "latest" gives LATEST, while null, "" or "current" gives
        // CURRENT.
        return if (loadType.equals(GameVersionType.LATEST.value, ignoreCase = true))
            GameVersionType.LATEST
        else
            GameVersionType.CURRENT
    }
}
