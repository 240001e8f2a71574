/*
 * Consumes errors from the blank-page check by discarding them, so failures are neither reported
 * nor logged.
 */
package edu.jalbelia.classroom.courseware.api.provider.keynote.normal

import io.reactivex.functions.Consumer

object BlankCheckErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        ignoreError(throwable)
    }

    private fun ignoreError(ex: Throwable) {

    }
}
