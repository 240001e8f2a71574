/*
 * Handles errors while fetching the next room by passing them to the optional callback first and
 * then logging them.
 */
package com.edu.android.daliketang.teach

import com.edu.classroom.base.log.LogHolder

class ClassRoomActivityRequestNextError(private val onError: ((Throwable) -> Unit)?) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        // The ?. call skips forwarding when no callback was given; logging still happens.
        this.onError?.invoke(it)
        LogHolder.error("get next room error", it)
    }
}
