/*
 * Declares entering and leaving a playback room as Rx streams: entering yields a RoomBaseInfo,
 * while leaving only completes or fails.
 */
package com.edu.classroom.room.repo

import com.edu.classroom.room.module.RoomBaseInfo
import edu.drariza.common.ClientType
import io.reactivex.Completable
import io.reactivex.Single

interface PlaybackRepository {

    /**
     * 进入回放课堂
     */
    fun enterPlayback2(roomId: String, clientType: ClientType?): Single<RoomBaseInfo>

    /**
     * 离开回放课堂
     */
    fun leavePlayback(roomId: String, clientType: ClientType?): Completable
}
