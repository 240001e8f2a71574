/*
 * An Rx error consumer that logs each throwable's full stack trace through BallotLogger.
 */
package com.edu.classroom.tools.ballot.ui

import android.util.Log
import io.reactivex.functions.Consumer

object ErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        logError(t)
    }

    private fun logError(t: Throwable) {
        BallotLogger.i("ballotResult error: " + Log.getStackTraceString(t))
    }
}
