/*
 * Shortcuts that build each part from key-value pairs, replacing anything set earlier; mapOf keeps
 * the last duplicate, so applyMetric("n" to 1, "n" to 2) yields {"n":2}.
 */
package com.edu.android.utils.logging

import org.json.JSONObject

fun MonitorEvent.Builder.applyCategory(vararg pairs: Pair<String, Any>): MonitorEvent.Builder =
        setCategory(JSONObject(mapOf(*pairs)))

fun MonitorEvent.Builder.applyMetric(vararg pairs: Pair<String, Any>): MonitorEvent.Builder =
        setMetric(JSONObject(mapOf(*pairs)))

fun MonitorEvent.Builder.applyExtra(vararg pairs: Pair<String, Any>): MonitorEvent.Builder =
        setExtra(JSONObject(mapOf(*pairs)))
