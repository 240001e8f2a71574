/*
 * Contract for a room data reporter with start, pause and stop controls, a nullable RTC status
 * listener, and typed report calls.
 */
package com.edu.classroom.room.statistics

import edu.drariza.room.RoomDataEventType
import edu.drariza.room.RoomDataRoleType
import edu.drariza.room.RoomDataUploadType

interface RoomDataReporter {
  fun start()

  fun pause()

  fun stop()

  fun setListener(listener: RTCStatusListener?)

  fun reportUpload(type: RoomDataUploadType)

  fun reportEvent(type: RoomDataEventType)

  fun reportRole(role: RoomDataRoleType)
}
