/*
 * Helpers that write and read a producer's elapsed time, stored as a decimal string under the
 * "produce_time" key of an extra map. addProduceTime and produceTimeMap write the entry, and the
 * loggers read it back with getProduceTime.
 */
@file:JvmName("ProduceTimeUtil")

package com.edu.classroom.courseware.api.imagepipeline.listener

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/** 生产耗时 */
fun getProduceTime(extra: Map<String, String>?): Long? {
    val result = PatchProxy.proxy(
        arrayOf(extra),
        null,
        changeQuickRedirect,
        true,
        27687
    )
    if (result.isSupported) {
        return result.result as Long?
    }
    return try {
        // A null map, a missing key or non-numeric text all give null, which the loggers turn into
        // a null metric. For example, "150" gives 150L.
        extra?.get("produce_time")?.toLong()
    } catch (e: Exception) {
        null
    }
}

@Suppress("UNCHECKED_CAST")
fun MutableMap<String, String>.addProduceTime(produceTime: Long): Map<String, String> {
    val result = PatchProxy.proxy(
        arrayOf(this, produceTime),
        null,
        changeQuickRedirect,
        true,
        27688
    )
    if (result.isSupported) {
        return result.result as Map<String, String>
    }
    // Mutates and returns the same map, so the call can end a chain that builds the map; an
    // existing entry is overwritten.
    this["produce_time"] = produceTime.toString()
    return this
}

@Suppress("UNCHECKED_CAST")
val Long.produceTimeMap: Map<String, String> get() {
    val result = PatchProxy.proxy(
        arrayOf(this),
        null,
        changeQuickRedirect,
        true,
        27689
    )
    if (result.isSupported) {
        return result.result as Map<String, String>
    }
    // Builds a new read-only single-entry map, so 150L.produceTimeMap gives {produce_time="150"}.
    return mapOf("produce_time" to this.toString())
}

@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null
