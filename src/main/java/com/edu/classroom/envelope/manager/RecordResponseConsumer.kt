/*
 * Shared Consumer singleton, typed Any, that casts each item to EnvelopeUserRecordResponse before
 * calling onRecordResponse; an item of another type throws ClassCastException.
 */
package com.edu.classroom.envelope.manager

import edu.drariza.envelope.EnvelopeUserRecordResponse

import io.reactivex.functions.Consumer

internal class RecordResponseConsumer<T> private constructor() : Consumer<T> {

    override fun accept(t: T) {
        onRecordResponse(t as EnvelopeUserRecordResponse)
    }

    companion object {
        val instance = RecordResponseConsumer<Any>()
    }

    fun onRecordResponse(e : EnvelopeUserRecordResponse) {

    }
}
