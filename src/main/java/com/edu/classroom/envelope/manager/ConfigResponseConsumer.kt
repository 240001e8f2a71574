/*
 * Shared Consumer singleton, typed Any, used as a success handler; accept casts each item to
 * EnvelopeGetConfigResponse, so an item of any other type throws ClassCastException.
 */
package com.edu.classroom.envelope.manager

import edu.drariza.envelope.EnvelopeGetConfigResponse

import io.reactivex.functions.Consumer

internal class ConfigResponseConsumer<T> private constructor() : Consumer<T> {

    override fun accept(t: T) {
        onConfigResponse(t as EnvelopeGetConfigResponse)
    }

    companion object {
        val instance = ConfigResponseConsumer<Any>()
    }

    fun onConfigResponse(e:EnvelopeGetConfigResponse) {

    }

}
