package com.edu.classroom.doodle.convert

import org.json.JSONArray
import org.json.JSONObject
import java.io.PrintWriter
import java.io.StringWriter

/**
 * Turns each key's list into a JSON array, so a key "a" with [1, 2] becomes {"a":[1,2]}; if that
 * fails, it returns the stack trace text instead.
 */
fun Map<String, List<Int>>.toLogString(): String {
    return try {
        val jsonObject = JSONObject()
        forEach { (key, value) ->
            val arrObj = JSONArray()
            value.forEach { i ->
                arrObj.put(i)
            }
            jsonObject.put(key, arrObj)
        }
        jsonObject.toString()
    } catch (e: Throwable) {
        e.stackTraceToString()
    }
}

fun Throwable?.stackTraceToString(): String {
    // A null receiver gives an empty string.
    return this?.let {
        val sw = StringWriter(256)
        val printWriter = PrintWriter(sw, false)
        this.printStackTrace(printWriter)
        // The writer does not flush automatically, so it is flushed before the buffer is read.
        printWriter.flush()
        sw.toString()
    } ?: ""
}
