/*
 * Logs, on success, the milliseconds elapsed since the start time held in a shared mutable
 * reference.
 */
package com.edu.classroom.base.storage

import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

class DurationLogger(private val startTime: Ref.LongRef) : Consumer<Any?> {
    override fun accept(o: Any?) {
        RepoLogger.log(" (ram - get - duration) get success in ${System.currentTimeMillis() - startTime.element}")
    }
}
