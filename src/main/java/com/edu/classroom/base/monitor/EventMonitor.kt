package com.edu.classroom.base.monitor

import com.bytedance.common.utility.Logger
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.edu.classroom.base.utils.RecentStatusTracker
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONException
import org.json.JSONObject

@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

/**
 * Null category, metric or extra become empty objects. Objects passed in are changed in place:
 * extra gains user_id, role and action, and an empty category gains the placeholder.
 */
fun reportServiceEvent(serviceName: String, action: String, category: JSONObject?, metric: JSONObject?, extra: JSONObject?, params: JSONObject?) {
    if (PatchProxy.proxy(arrayOf<Any?>(serviceName, action, category, metric, extra, params), null, changeQuickRedirect, true, 23582).isSupported) {
        return
    }
    val categoryJson = category ?: JSONObject()
    val metricJson = metric ?: JSONObject()
    val extraJson = extra ?: JSONObject()
    // the monitor needs at least one non-empty category or metric
    if (categoryJson.length() == 0 && metricJson.length() == 0) {
        categoryJson.put("holder", 0)
    }
    val serviceJson = JSONObject()
    extraJson.put("user_id", ClassroomConfig2.get().accountInfo.getUserIdProvider().invoke())
    extraJson.put("role", "student")
    // ntp_time is left out until the clock has synced, so reports never carry an unsynced time.
    if (NtpClock.isSynced()) {
        extraJson.put("ntp_time", NtpClock.now())
    }
    extraJson.put("action", action)
    serviceJson.put("extra", extraJson)
    // extraJson already sits inside serviceJson by reference, so adding params here still reaches
    // the report. Params go in as a string, not a nested object.
    if (params != null) {
        extraJson.put("params", params.toString())
    }
    Logger.d("ev_monitor", "service=$serviceName action=$action category=$categoryJson metric=$metricJson outerJson=$serviceJson")
    MonitorReporter.monitorEvent(serviceName, categoryJson, metricJson, serviceJson)
}

@JvmOverloads
fun reportServiceStatus(serviceName: String, status: Int, params: MutableMap<String, Any?>? = null) {
    if (PatchProxy.proxy(arrayOf<Any?>(serviceName, status, params), null, changeQuickRedirect, true, 23583).isSupported) {
        return
    }
    val map = params ?: mutableMapOf()
    if (!map.containsKey("room_id")) {
        map["room_id"] = ClassroomConfig2.get().getRoomId()
    }
    map["userId"] = ClassroomConfig2.get().accountInfo.getUserIdProvider().invoke()
    val json = JSONObject(map)
    MonitorReporter.monitorStatus(serviceName, status, json)
    Logger.d("ev_monitor", "serviceName=$serviceName status=$status params=$map")
}

@JvmOverloads
fun reportLessonEvent(event: String, params: MutableMap<String, Any?>? = null) {
    if (PatchProxy.proxy(arrayOf<Any?>(event, params), null, changeQuickRedirect, true, 23586).isSupported) {
        return
    }
    val map = params ?: mutableMapOf()
    // Unlike reportServiceStatus, room_id here always replaces the caller's value.
    map["room_id"] = ClassroomConfig2.get().getRoomId()
    map["userId"] = ClassroomConfig2.get().accountInfo.getUserIdProvider().invoke()
    map["event"] = event
    val json = JSONObject(map)
    MonitorReporter.monitorCommonLog("lesson_event", json)
    Logger.d("monitor", "lesson_event event=$event params=$map")
}

@JvmOverloads
fun reportLessonError(status: Int, params: MutableMap<String, Any?>? = null) {
    if (PatchProxy.proxy(arrayOf<Any?>(status, params), null, changeQuickRedirect, true, 23590).isSupported) {
        return
    }
    val map = params ?: mutableMapOf()
    map["room_id"] = ClassroomConfig2.get().getRoomId()
    map["userId"] = ClassroomConfig2.get().accountInfo.getUserIdProvider().invoke()
    val json = JSONObject(map)
    try {
        // This replaces any "params" entry from the map. The status is stored as text, e.g. 3
        // becomes "3".
        json.put("params", JSONObject().apply {
            put("eventType", "" + status)
        })
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    MonitorReporter.monitorStatus("lesson_error", status, json)
    // The log prints the map, so the eventType added to json does not appear in it.
    Logger.d("monitor", "lesson_error status=$status params=$map")
}

@JvmOverloads
fun reportDetailLaunch(key: String, time: Long, params: MutableMap<String, Any?>? = null) {
    if (PatchProxy.proxy(arrayOf<Any?>(key, time, params), null, changeQuickRedirect, true, 23593).isSupported) {
        return
    }
    val map = params ?: mutableMapOf()
    map["room_id"] = ClassroomConfig2.get().getRoomId()
    map["userId"] = ClassroomConfig2.get().accountInfo.getUserIdProvider().invoke()
    // The time is sent twice: as the metric under key, e.g. {"first_frame":1200}, and as cost_time
    // in the extra map.
    map["cost_time"] = time
    addNetworkQuality(map)
    val json = JSONObject().put(key, time)
    MonitorReporter.monitorDuration("detail_launch", json, JSONObject(map))
    Logger.d("monitor", "detail_launch key=$key time=$time params=$map")
}

fun addNetworkQuality(params: MutableMap<String, Any?>) {
    if (PatchProxy.proxy(arrayOf<Any>(params), null, changeQuickRedirect, true, 23596).isSupported) {
        return
    }
    // Each value is added only while recent. A stale one is omitted, but an existing key in params
    // is not removed.
    if (RecentStatusTracker.isHttpRttRecent()) {
        params["ttnet_http_rtt"] = RecentStatusTracker.getHttpRtt()
    }
    if (RecentStatusTracker.isRtcTxQualityRecent()) {
        params["rtc_tx_quality"] = RecentStatusTracker.getRtcTxQuality()
    }
    if (RecentStatusTracker.isRtcRxQualityRecent()) {
        params["rtc_rx_quality"] = RecentStatusTracker.getRtcRxQuality()
    }
}
