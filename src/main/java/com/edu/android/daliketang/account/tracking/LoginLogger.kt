/*
 * Builds account monitoring reports for login and session-expiry results. Both public methods pass
 * into logEvent with their own service name. logEvent derives a status object, an optional
 * duration object and the channel info, and sends them in one MonitorReporter.report call.
 */
package com.edu.android.daliketang.account.tracking

import com.edu.android.common.utils.MonitorReporter
import org.json.JSONObject

/**
 * 登录监控日志封装。
 */
object LoginLogger {
    
    fun logUserLogin(
        resultCode: Int,
        interval: Long,
        extraLog: JSONObject,
        message: String? = null,
        errorCode: Int = 0
    ) {
        logEvent("user_login", resultCode, interval, extraLog, message, errorCode)
    }
    
    fun logSessionExpired(
        resultCode: Int,
        interval: Long,
        extraLog: JSONObject,
        message: String?,
        errorCode: Int
    ) {
        logEvent("session_expired", resultCode, interval, extraLog, message, errorCode)
    }
    
    private fun logEvent(
        service: String,
        resultCode: Int,
        interval: Long,
        basicChannelInfo: JSONObject,
        message: String?,
        errorCode: Int
    ) {
        var extJson: JSONObject? = null
        // A duration goes out only for code 0 with a positive interval. For example, "user_login"
        // with interval 350 gives {"user_login_duration":350}.
        if (resultCode == 0 && interval > 0) {
            extJson = JSONObject()
            extJson.put("${service}_duration", interval)
        }
        val statusJson = JSONObject()
        // A failure code 1 with errorCode 1002 reports {"user_login":1002}. Otherwise resultCode
        // itself is reported.
        statusJson.put(service, if (resultCode == 1 && errorCode != 0) errorCode else resultCode)
        
        message?.let {
            // The message is written into the caller's own JSONObject, so that object keeps the
            // "msg" key after the call.
            basicChannelInfo.put("msg", it)
        }
        
        MonitorReporter.report(
            "account",
            service,
            statusJson,
            extJson,
            basicChannelInfo,
            null
        )
    }
}
