/*
 * Subscribe hook for room entry that ignores the disposable and logs that entry began.
 */
package com.edu.classroom.room

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

internal object EnterRoomSubscribeLogger : Consumer<Disposable> {
    override fun accept(disposable: Disposable) {
        RoomLog.reportEnterRoomBegin()
    }
}
