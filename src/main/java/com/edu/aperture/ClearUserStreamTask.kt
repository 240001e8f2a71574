/*
 * Task that empties one room's stream map and puts the teacher stream back if one is known. It
 * then reapplies that room's RTC flags and republishes the snapshot.
 */
package com.edu.aperture

import com.edu.classroom.report.ApertureLogger

private class ClearUserStreamTask(
    private val manager: RtcStreamManager,
    private val roomId: String
) : () -> Unit {
    override fun invoke() {
        manager.roomStreams[roomId]?.clear()
        // 清空后重新放入老师的流
        val teacherStream = manager.teacherStream
        if (teacherStream != null) {
            manager.roomStreams[roomId]?.put(teacherStream.getUid(), teacherStream)
        }
        ApertureLogger.d("clearUserStream")
        manager.syncRoomStreams(roomId)
        manager.publishStreams()
    }
}
