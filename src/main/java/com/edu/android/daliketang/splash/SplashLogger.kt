/*
 * Top-level functions, exposed to Java as SplashLogger, that turn a SplashInfo into analytics
 * parameters and send the show, click, skip and finish events, each also written to the debug log.
 * Click and skip add the measured actual_duration to the shared parameter set. Errors go to a
 * monitor call and to the splash debug log.
 */
@file:JvmName("SplashLogger")

package com.edu.android.daliketang.splash

import com.bytedance.common.utility.Logger
import com.edu.android.common.utils.TeaEventSender
import org.json.JSONObject

fun logLaunchScreenShow(splashInfo: SplashInfo) {
    val params = buildEventParams(splashInfo)
    Logger.d("SplashTeaLog", "event = launch_screen_show ,params = $params")
    TeaEventSender.sendEvent("launch_screen_show", params)
}

fun logLaunchScreenClick(splashInfo: SplashInfo, actualDuration: Long) {
    val params = buildEventParams(splashInfo).apply {
        put("actual_duration", actualDuration)
    }
    Logger.d("SplashTeaLog", "event = launch_screen_click ,params = $params")
    TeaEventSender.sendEvent("launch_screen_click", params)
}

fun logLaunchScreenSkip(splashInfo: SplashInfo, actualDuration: Long) {
    val params = buildEventParams(splashInfo).apply {
        put("actual_duration", actualDuration)
    }
    Logger.d("SplashTeaLog", "event = launch_screen_skip ,params = $params")
    TeaEventSender.sendEvent("launch_screen_skip", params)
}

fun logLaunchScreenFinish(splashInfo: SplashInfo) {
    val params = buildEventParams(splashInfo)
    Logger.d("SplashTeaLog", "event = launch_screen_finish ,params = $params")
    TeaEventSender.sendEvent("launch_screen_finish", params)
}


/**
 * Returns a new map on each call, so the apply blocks that add actual_duration never leak into
 * other events.
 */
private fun buildEventParams(splashInfo: SplashInfo): MutableMap<String, Any?> {
    // can_click is 0 only when scheme is empty; screen_duration is duration times 1000, so 3
    // becomes 3000.
    return mutableMapOf(
        "launch_screen_id" to splashInfo.id.toString(),
        "can_skip" to if (splashInfo.isSkip) 1 else 0,
        "can_click" to if (splashInfo.scheme == "") 0 else 1,
        "os" to "android",
        "screen_duration" to splashInfo.duration * 1000
    )
}

fun reportSplashError(error: String) {
    com.bytedance.framwork.core.monitor.c.a("splash", JSONObject().put("des", error), true)
    logSplashMessage(error)
}

fun logSplashMessage(message: String) {
    Logger.d("splash", message)
}
