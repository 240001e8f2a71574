/*
 * Serves as an RxJava error consumer that discards every throwable it receives, doing nothing.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego

import io.reactivex.functions.Consumer

object IgnoreErrorConsumer :
    Consumer<Throwable> {

    override fun accept(throwable: Throwable?) {
        ignoreError(throwable)
    }

    private fun ignoreError(throwable: Throwable?) {}
}
