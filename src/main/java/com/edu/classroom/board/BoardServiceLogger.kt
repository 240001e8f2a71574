/*
 * Implements MonitorReporter by routing log lines, events and errors to BoardLogger and structured
 * metrics to the SDK monitor.
 */
package com.edu.classroom.board

import android.os.Bundle
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.doodle.out.MonitorReporter
import org.json.JSONException
import org.json.JSONObject
import javax.inject.Inject

class BoardServiceLogger @Inject constructor() : MonitorReporter {

  override fun monitorLog(tag: String, message: String) {
    BoardLogger.debug("tag=$tag, message=$message")
  }

  override fun monitorEvent(serviceName: String, bundle: Bundle?) {
    BoardLogger.info(serviceName, bundle)
  }

  override fun monitorErrorEvent(serviceName: String, t: Throwable?, bundle: Bundle?) {
    BoardLogger.error(serviceName, t, bundle)
  }

  /**
   * Forwards the three JSON objects unchanged under the fixed event name classroom_board_service.
   */
  @Throws(JSONException::class)
  override fun monitorService(category: JSONObject?, metric: JSONObject?, labels: JSONObject?) {
    com.edu.classroom.base.sdkmonitor.MonitorReporter.monitorEvent(
        "classroom_board_service",
        category,
        metric,
        labels
    )
  }

  /**
   * Timestamps come from the NTP-synced clock, not the device clock.
   */
  override fun getTimestamp(): Long {
    return NtpClock.now()
  }
}
