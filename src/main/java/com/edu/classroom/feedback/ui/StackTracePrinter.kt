/*
 * RxJava error consumer that casts whatever it receives to Throwable and prints its stack trace.
 */
package com.edu.classroom.feedback.ui

import io.reactivex.functions.Consumer

internal object StackTracePrinter : Consumer<Any> {
    override fun accept(o: Any) {
        // Any value that is not a Throwable makes this cast throw ClassCastException.
        printError(o as Throwable)
    }

    fun printError(e: Throwable) {
        e.printStackTrace()
    }
}
