/*
 * Implements RoomEventHandler so that neither preparation nor room entry does any work.
 */
package com.edu.classroom.room

import com.edu.classroom.room.module.RoomBaseInfo
import io.reactivex.Completable
import javax.inject.Inject

/**
 * 空的房间回调实现类
 */
class NoOpRoomCallback @Inject constructor(): RoomEventHandler {
    /**
     * Completes at once, so anything chained after preparation continues immediately.
     */
    override fun prepare(): Completable {
        return Completable.complete()
    }


    override fun enterRoom(result: RoomBaseInfo) {

    }

}
