/*
 * Acts as a shared Rx error consumer that reports each emitted Throwable to ChatLogReporter under
 * a fixed emoji-playing message.
 */
package com.edu.classroom.im.ui.view

import com.edu.classroom.im.api.ChatLogReporter
import io.reactivex.functions.Consumer

object ErrorLogConsumer: Consumer<Any> {

    /**
     * An emitted item that is not a Throwable throws ClassCastException.
     */
    override fun accept(t: Any?) {
        t.apply {
            this as Throwable
            logError(this)
        }
    }

    // serve as consumer for RxJava
    private fun logError(err: Throwable): Unit = ChatLogReporter.instance.error("exception while emoji playing", err)
}
