/*
 * Declares the reporting hooks the doodle module calls: a timestamp source, named events with
 * optional Bundle extras, error events with an optional throwable, JSON service metrics and tagged
 * logs.
 */
package com.edu.classroom.doodle.out

import android.os.Bundle
import org.json.JSONException
import org.json.JSONObject

interface MonitorReporter {

    fun getTimestamp(): Long

    fun monitorEvent(name: String, extra: Bundle?)

    fun monitorErrorEvent(name: String, ew: Throwable? = null, extra: Bundle? = null)

    /**
     * Implementations may throw JSONException while handling the JSON arguments.
     */
    @Throws(JSONException::class)
    fun monitorService(serviceName: JSONObject? = null,
                                    category: JSONObject? = null,
                                    metric: JSONObject? = null)

    fun monitorLog(tag: String, msg: String)

}
