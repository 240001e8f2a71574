/*
 * Shared Consumer singleton, typed Any, that casts each item to Throwable and hands it to
 * onConfigError.
 */
package com.edu.classroom.envelope.manager

import io.reactivex.functions.Consumer

internal class ConfigErrorConsumer<T> private constructor() : Consumer<T> {

    override fun accept(t: T) {
        onConfigError(t as Throwable)
    }

    companion object {
        val instance = ConfigErrorConsumer<Any>()
    }

    fun onConfigError(e:Throwable) {

    }
}
