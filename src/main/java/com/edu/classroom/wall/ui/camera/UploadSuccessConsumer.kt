/*
 * Same shape as ReportUploadSuccessConsumer, but it reports success through
 * MonitorReporter.onImageXUploadEvent. The path argument is unused, and PatchProxy can skip the
 * report.
 */
package com.edu.classroom.wall.ui.camera

import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.edu.classroom.wall.ui.camera.log.UploadCode
import com.edu.classroom.wall.ui.camera.log.onImageXUploadEvent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.functions.Consumer

object UploadSuccessConsumer : Consumer<String> {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun accept(t: String) {
        reportUploadSuccess(t)
    }

    fun reportUploadSuccess(path: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(path), this, changeQuickRedirect, false, 46872).isSupported) {
            return
        } else {
            MonitorReporter.onImageXUploadEvent(UploadCode.Success)
        }
    }
}
