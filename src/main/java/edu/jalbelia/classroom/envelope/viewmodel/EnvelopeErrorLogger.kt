/*
 * Rx error consumer that prints each received Throwable's stack trace and nothing else.
 */
package edu.jalbelia.classroom.envelope.viewmodel

import io.reactivex.functions.Consumer

object EnvelopeErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        printError(t)
    }

    private fun printError(e: Throwable) {
        e.printStackTrace()
    }
}
