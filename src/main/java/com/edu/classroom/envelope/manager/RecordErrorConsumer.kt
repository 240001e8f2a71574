/*
 * Shared Consumer singleton, typed Any, that casts each item to Throwable and hands it to
 * onRecordError.
 */
package com.edu.classroom.envelope.manager

import io.reactivex.functions.Consumer

internal class RecordErrorConsumer<T> private constructor() : Consumer<T> {

    override fun accept(t: T) {
        onRecordError(t as Throwable)
    }

    companion object {
        val instance = RecordErrorConsumer<Any>()
    }

    fun onRecordError(e:Throwable) {

    }
}
