/*
 * Subscribe callback that stamps the current time into a shared LongRef, which DurationReporter
 * later subtracts from on completion.
 */
package edu.jalbelia.classroom.classgame.api

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlin.jvm.internal.Ref

class SubscribeTimer(
        private val ref: Ref.LongRef
) : Consumer<Any> {
    override fun accept(o: Any) {
        recordStartTime(o as Disposable)
    }

    fun recordStartTime(d: Disposable) {
        ref.element = System.currentTimeMillis()
    }
}
