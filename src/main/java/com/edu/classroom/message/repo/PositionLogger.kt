/*
 * Logs a two-element position window as a debug line; the list must hold at least two values.
 */
package com.edu.classroom.message.repo

import com.edu.classroom.channel.message.MessageLogger
import io.reactivex.functions.Consumer

internal object PositionLogger: Consumer<List<Long>> {
    override fun accept(t: List<Long>) {
        logPosition(t)
    }

    fun logPosition(t: List<Long>) {
        MessageLogger.debug("message position: [${t[0]}, ${t[1]}]")
    }
}
