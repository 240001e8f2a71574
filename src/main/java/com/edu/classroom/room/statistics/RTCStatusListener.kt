/*
 * Callback that receives a batch of RTC statuses, whose elements may be null.
 */
package com.edu.classroom.room.statistics

import edu.drariza.room.RTCStatus

interface RTCStatusListener {
  fun onRtcStatuses(statuses: List<RTCStatus?>)
}
