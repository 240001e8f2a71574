/*
 * Reports an enter-playback response's result and duration to the monitors, and turns a response
 * that is not ready into errno -1001 plus a thrown exception. As a (EnterPlaybackResponse, Long)
 * -> Unit, it is handed to ApiRxUtils.withDuration by PlaybackRepositoryImpl.
 */
package com.edu.classroom.room.repo

import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.edu.classroom.base.sdkmonitor.QualityMonitor
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.playback.EnterPlaybackResponse
import org.json.JSONObject

/**
 * Reports the enter-playback API result and duration; fails when the playback is not ready.
 */
object EnterApiReporter : (EnterPlaybackResponse, Long) -> Unit {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke(response: EnterPlaybackResponse, duration: Long) {
        if (PatchProxy.proxy(arrayOf(response, duration), this, changeQuickRedirect, false, 38196)
                        .isSupported) {
            return
        }
        // Result 0 and the duration are sent for every response, ready or not, so a response that
        // is not ready is recorded both here and by the errno event below.
        val category = JSONObject().put("enter_api_result_new", 0)
        val metric = JSONObject().put("enter_api_duration_new", duration)
        MonitorReporter.reportEvent("classroom_room_service", category, metric)
        if (!response.ready) {
            QualityMonitor.onEnterRoomInterface(false, -1001)
            val status = JSONObject().put("enter_room_api_errno_new", -1001)
            MonitorReporter.reportEvent("classroom_room_service", status)
            throw IllegalStateException("playback is not ready")
        }
        QualityMonitor.onEnterRoomInterface(true)
    }
}
