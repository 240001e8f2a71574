/*
 * Sends chat metrics to MonitorReporter as classroom_chat_service events with their fields in
 * JSONObjects. Send clicks and send results carry the message text in a separate object. A send
 * result files its duration under a success or a failure key, chosen by status. A function toggle
 * reports the function name and its new state, then is also passed on to ChatLogReporter.
 */
package com.edu.classroom.im.api

import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject

class ChatSdkMonitor private constructor() {

    fun reportSendClick(content: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(content), this, patchRedirect, false, 31981).isSupported) {
            return
        }
        MonitorReporter.reportEvent("classroom_chat_service", JSONObject().apply {
            // A click is marked by this key with a constant 0; the text goes only into extra.
            put("send_chat_message_click", 0)
        }, extra = JSONObject().apply {
            put("content", content)
        })
    }

    // send_chat_message_status：0代表发送成功，其余代表发送失败。
    fun reportSendStatus(status: Int, content: String, duration: Long) {
        if (PatchProxy.proxy(arrayOf<Any?>(status, content, duration), this, patchRedirect, false, 31982).isSupported) {
            return
        }
        MonitorReporter.reportEvent("classroom_chat_service", JSONObject().apply {
            put("send_chat_message_status", status)
        }, JSONObject().apply {
            // Status 0 with duration 150 puts success_duration 150; status 2 with 150 puts
            // fail_duration 150 instead.
            if (status == 0) {
                put("success_duration", duration)
            } else {
                put("fail_duration", duration)
            }
        }, JSONObject().apply {
            put("content", content)
        })
    }

    fun reportFunctionToggle(
        function: ChatFunction,
        enabled: Boolean
    ) {
        if (PatchProxy.proxy(arrayOf<Any?>(function, (if (enabled) 1 else 0).toByte()), this, patchRedirect, false, 31983).isSupported) {
            return
        }
        MonitorReporter.reportEvent("classroom_chat_service", JSONObject().apply {
            put("im_function_click", function.name)
            put("im_function_enable", enabled)
        })
        ChatLogReporter.instance.logFunctionEnabled(function, enabled)
    }

    companion object {
        @JvmField
        val instance = ChatSdkMonitor()
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
