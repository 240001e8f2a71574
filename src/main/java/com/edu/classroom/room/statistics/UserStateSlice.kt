/*
 * Holds one user state span keyed by its video and NTP start times, with an NTP end time stamped
 * on demand.
 */
package com.edu.classroom.room.statistics

import com.edu.classroom.base.ntp.NtpClock

internal data class UserStateSlice(val videoStartTime: Int, val ntpStartTime: Long) {

  var state: Int = -1
    set(value) {
      field = value
    }


  var ntpEndTime = -1L
    private set

  fun recordNtpEndTime() {
    ntpEndTime = NtpClock.now()
  }

  /**
   * The default of -1 keeps this false until an end is recorded.
   */
  val hasEnded: Boolean
    get() = ntpEndTime > 0

  /**
   * Only the two constructor values count, so slices that differ just in state or end time are
   * equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is UserStateSlice) return false

    if (videoStartTime != other.videoStartTime) return false
    if (ntpStartTime != other.ntpStartTime) return false

    return true
  }

  override fun hashCode(): Int {
    var result = videoStartTime.hashCode()
    result = 31 * result + ntpStartTime.hashCode()
    return result
  }

  override fun toString(): String {
    return "UserStateSlice(videoStartTime=$videoStartTime, ntpStartTime=$ntpStartTime)"
  }

}
