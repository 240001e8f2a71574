package com.edu.classroom.base.utils

import android.os.Bundle
import com.ss.android.common.event.EventTracker
import org.json.JSONObject

/**
 * The classroom's event reports (tracking), sent through the app's event tracker: an event name with its
 * parameters, given as a bundle, a map or a JSON object.
 */
object EventReporter {

    @JvmStatic
    fun onEvent(event: String, params: Bundle?) {
        EventTracker.onEvent(event, params ?: Bundle())
    }

    @JvmStatic
    fun onEvent(event: String, params: JSONObject?) = reportJsonEvent(event, params)

    @JvmStatic
    fun onEvent(event: String, params: Map<String, Any?>) = report(event, params)

    @JvmStatic
    @JvmOverloads
    fun report(event: String, params: Map<String, Any?> = emptyMap()) {
        EventTracker.reportEvent(event, JSONObject(params.filterValues { it != null }))
    }

    @JvmStatic
    fun reportEvent(event: String, params: Map<String, Any?>) = report(event, params)

    @JvmStatic
    fun onEventWithParams(event: String, params: Map<String, Any?>) = report(event, params)

    @JvmStatic
    fun reportJsonEvent(event: String, params: JSONObject?) {
        EventTracker.reportEvent(event, params ?: JSONObject())
    }
}
