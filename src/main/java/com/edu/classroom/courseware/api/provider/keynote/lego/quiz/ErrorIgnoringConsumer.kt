/*
 * Discards every Throwable; it serves as the reload timer's error handler.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.quiz

import io.reactivex.functions.Consumer

object ErrorIgnoringConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        // ignore error
    }
}
