/*
 * Logs through RoomLog.i the last play position read from the DAO in PlaybackRepositoryImpl. As a
 * doOnSuccess consumer it leaves the value unchanged, and positions taken from initTime are never
 * logged.
 */
package com.edu.classroom.room.repo

import com.edu.classroom.room.RoomLog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.functions.Consumer

object LastPositionLogger : Consumer<Int> {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun accept(t: Int) {
        logLastPosition(t)
    }

    private fun logLastPosition(result: Int) {
        if (PatchProxy.proxy(arrayOf(result), this, changeQuickRedirect, false, 38199)
                        .isSupported) {
            return
        }

        RoomLog.i("last play position $result")
    }
}
