/*
 * An RxJava Consumer that ignores the uploaded path it receives and reports UploadCode.Success
 * through MonitorReporter.onWallUploadEvent. It can be passed straight to a subscriber of a String
 * stream. The report is skipped when PatchProxy reports the call as supported.
 */
package com.edu.classroom.wall.ui.camera

import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.edu.classroom.wall.ui.camera.log.UploadCode
import com.edu.classroom.wall.ui.camera.log.onWallUploadEvent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.functions.Consumer

object ReportUploadSuccessConsumer : Consumer<String> {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun accept(t: String) {
        reportUploadSuccess(t)
    }

    fun reportUploadSuccess(path: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(path), this, changeQuickRedirect, false, 46875).isSupported) {
            return
        } else {
            MonitorReporter.onWallUploadEvent(UploadCode.Success)
        }
    }
}
