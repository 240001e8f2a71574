/*
 * Classifies a failed enter-playback call and reports it. A server error yields result -2 and its
 * own errno event, while any other throwable yields -1 or -4 with errno 0. PlaybackRepositoryImpl
 * attaches it with doOnError, so it observes errors without consuming them.
 */
package com.edu.classroom.room.repo

import com.bytedance.common.utility.NetworkUtils
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.edu.classroom.base.sdkmonitor.QualityMonitor
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.functions.Consumer
import org.json.JSONObject

object EnterErrorReporter : Consumer<Throwable> {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun accept(t: Throwable) {
        handleEnterError(t)
    }

    private fun handleEnterError(t: Throwable) {
        if (PatchProxy.proxy(arrayOf(t), this, changeQuickRedirect, false, 38197)
                        .isSupported) {
            return
        }
        val result: Int
        val errNo: Int
        // Only ApiServerException carries a server errno, and that errno is reported before the
        // failure reports shared by both branches below.
        if (t is ApiServerException) {
            errNo = t.errNo
            val status = JSONObject().put("enter_room_api_errno_new", errNo)
            MonitorReporter.reportEvent("classroom_room_service", status)
            result = -2
        } else {
            // Gives -1 when NetworkUtils.b returns true for the app context, otherwise -4.
            result = if (NetworkUtils.b(ClassroomConfig2.get().context)) -1 else -4
            errNo = 0
        }
        QualityMonitor.onEnterRoomInterface(false, errNo)
        val resultJson = JSONObject().put("enter_api_result_new", result)
        MonitorReporter.reportEvent("classroom_room_service", resultJson, null)
    }
}
