/*
 * RxJava Consumer for error channels that prints each received throwable's stack trace through
 * printError.
 */
package com.edu.android.daliketang.teach

import io.reactivex.functions.Consumer

object ClassRoomActivityPrintError : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        this.printError(t)
    }

    fun printError(it: Throwable) {
        it.printStackTrace()
    }
}
