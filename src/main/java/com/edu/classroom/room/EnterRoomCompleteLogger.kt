/*
 * Rx Action run when room entry completes: it logs the end of entry and reports
 * create_modules_result 0 under classroom_room_service.
 */
package com.edu.classroom.room

import com.edu.classroom.base.sdkmonitor.MonitorReporter
import io.reactivex.functions.Action
import org.json.JSONObject

internal object EnterRoomCompleteLogger : Action {
    override fun run() {
        RoomLog.reportEnterRoomEnd()
        val attri =
            JSONObject().put("create_modules_result", 0)
        MonitorReporter.reportEvent("classroom_room_service", attri)
    }

}
