/*
 * Shared Consumer singleton, typed Any, used as a doOnError hook: it casts each item to Throwable
 * and logs that error's message through EnvelopeLogger as a config request error.
 */
package com.edu.classroom.envelope.manager

import com.edu.classroom.envelope.api.EnvelopeLogger

import io.reactivex.functions.Consumer

internal class ConfigErrorLogConsumer<T> private constructor() : Consumer<T> {

    override fun accept(t: T) {
        logConfigError(t as Throwable)
    }

    companion object {
        val instance = ConfigErrorLogConsumer<Any>()
    }

    fun logConfigError(e:Throwable) {
        EnvelopeLogger.error("envelope_manager: envelope config request error ${e.message}")
    }
}
