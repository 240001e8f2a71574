package com.edu.classroom.base.applog

import com.edu.classroom.base.utils.EventReporter
import org.json.JSONObject

/**
 * The classroom's events of the category and tag form: the event is the tag, and its parameters are the members of
 * the JSON objects given (later ones win on a shared key) with the category.
 */
object EventLogger {

    @JvmStatic
    fun onEvent(category: String, tag: String, vararg params: JSONObject?) {
        val merged = JSONObject().put("category", category)
        params.filterNotNull().forEach { json -> json.keys().forEach { merged.put(it, json.get(it)) } }
        EventReporter.reportJsonEvent(tag, merged)
    }
}
