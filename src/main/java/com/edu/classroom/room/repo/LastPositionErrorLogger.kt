/*
 * Logs an error from reading the last play position through RoomLog.e. As an RxJava Consumer, it
 * is attached with doOnError in PlaybackRepositoryImpl.
 */
package com.edu.classroom.room.repo

import com.edu.classroom.room.RoomLog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.functions.Consumer

object LastPositionErrorLogger : Consumer<Throwable> {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun accept(t: Throwable) {
        logLastPositionError(t)
    }

    private fun logLastPositionError(err: Throwable) {
        // The log call is skipped entirely when PatchProxy reports the call as supported.
        if (PatchProxy.proxy(arrayOf(err), this, changeQuickRedirect, false, 38200)
                        .isSupported) {
            return
        }

        RoomLog.e("query last play position error", err)
    }
}
