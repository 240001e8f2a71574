/*
 * Subscribe hook for room exit that ignores the disposable and logs the exit.
 */
package com.edu.classroom.room

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

internal object ExitRoomSubscribeLogger : Consumer<Disposable> {
    override fun accept(disposable: Disposable) {
        RoomLog.reportExitRoom()
    }
}
