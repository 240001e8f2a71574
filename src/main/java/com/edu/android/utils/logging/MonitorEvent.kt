/*
 * Assembles an event from three JSON objects through a fluent builder; build() fills any unset
 * part with an empty object and records the action name inside category, so the result can go
 * straight to MonitorReporter.report.
 */
package com.edu.android.utils.logging

import org.json.JSONObject

class MonitorEvent private constructor(
    val category: JSONObject,
    val metric: JSONObject,
    val extra: JSONObject,
    private val action: String
) {

    class Builder(private val action: String) {

        companion object {
            fun create(action: String): Builder = Builder(action)
        }

        private var category: JSONObject? = null
        private var metric: JSONObject? = null
        private var extra: JSONObject? = null

        fun setCategory(category: JSONObject?): Builder {
            this.category = category
            return this
        }

        fun setMetric(metric: JSONObject?): Builder {
            this.metric = metric
            return this
        }

        fun setExtra(extra: JSONObject?): Builder {
            this.extra = extra
            return this
        }

        fun build(): MonitorEvent {
            val categoryInternal = category ?: JSONObject()
            val metricInternal = metric ?: JSONObject()
            val extraInternal = extra ?: JSONObject()
            // Mutates the caller's category object in place and overwrites any "action" key it
            // already held; building twice shares one category object between both events.
            categoryInternal.put("action", action)
            return MonitorEvent(categoryInternal, metricInternal, extraInternal, action)
        }
    }
}
