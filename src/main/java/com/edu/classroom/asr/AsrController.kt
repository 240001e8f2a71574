/*
 * Ties the speech recognition engine to the room lifecycle: entering and preparing finish at once
 * with no work, the engine is initialized once the room is entered, and it is released on exit.
 */
package com.edu.classroom.asr

import android.content.Context
import com.edu.classroom.room.RoomLifecycle
import com.edu.classroom.room.module.RoomBaseInfo
import io.reactivex.Completable
import javax.inject.Inject

class AsrController @Inject constructor(private val context: Context) : RoomLifecycle {

    @Inject
    internal lateinit var engine: AsrController2

    override fun enterRoom(result: RoomBaseInfo): Completable {
        return Completable.complete()
    }

    override fun prepare(): Completable {
        return Completable.complete()
    }

    override fun onRoomEntered() {
        engine.init(context)
    }

    override fun onRoomExited() {
        engine.release()
    }
}
