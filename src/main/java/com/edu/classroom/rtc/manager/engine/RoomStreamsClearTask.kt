/*
 * Empties one room's tracked streams when invoked; the room key stays, and an unknown room does
 * nothing.
 */
package com.edu.classroom.rtc.manager.engine

internal class RoomStreamsClearTask(
  private val engine: ClassroomRtcEngine,
  private val roomId: String) : () -> Unit {

  override fun invoke() {
    val streams = this.engine.remoteStreams[roomId]
    streams?.clear()
  }
}
