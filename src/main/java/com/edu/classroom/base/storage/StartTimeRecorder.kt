/*
 * Used as a doOnSubscribe hook, it writes the current time into the shared LongRef that
 * DurationLogger later reads.
 */
package com.edu.classroom.base.storage

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

class StartTimeRecorder<T>(private val startTime: Ref.LongRef) : Consumer<Any> {
    override fun accept(o: Any) {
        record(o as Disposable)
    }

    fun record(disposable: Disposable) {
        startTime.element = System.currentTimeMillis()
    }
}
