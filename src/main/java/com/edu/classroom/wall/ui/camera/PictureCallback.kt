/*
 * Handles the bytes delivered by Camera after a picture is taken. It logs progress, has the dialog
 * close the torch, then decodes the bytes with dialog.byte2Bitmap and scales the result through
 * PictureDecodeMapper. The result is observed on the main thread. On success it opens the edit
 * view and reports a success event. On failure it restarts the preview, shows a toast and reports
 * an error. In both cases doFinally calls dialog.resumeButton. The subscription is given
 * dialog.disposables.
 */
package com.edu.classroom.wall.ui.camera

import android.hardware.Camera
import com.edu.classroom.base.rx.observeOnMain
import com.edu.classroom.base.rx.subscribe
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.ui.displayToast
import com.edu.classroom.wall.adapter.WallLogger
import com.edu.classroom.wall.ui.camera.log.TakePictureCode
import com.edu.classroom.wall.ui.camera.log.byteConvertBitmapFail
import com.edu.classroom.wall.ui.camera.log.onTakePictureEvent
import com.edu.classroom.wall.ui.camera.log.takePhoto
import com.edu.classroom.wall.ui.camera.log.takePictureProgress
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class PictureCallback(private val dialog: CameraDialog) : Camera.PictureCallback {

    override fun onPictureTaken(data: ByteArray, camera: Camera) {
        if (PatchProxy.proxy(arrayOf<Any?>(data, camera), this, changeQuickRedirect, false, 46853).isSupported) {
            return
        }
        WallLogger.takePictureProgress("take_picture_success")
        dialog.closeTorchAfterPictureTake()

        val single = dialog.byte2Bitmap(data)
            .flatMap(PictureDecodeMapper)

        // doFinally runs after both success and error, so resumeButton is never skipped on
        // failure. Because it is attached after observeOnMain, it runs on the main thread in those
        // cases.
        val single1 = single.observeOnMain().doFinally {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 46855).isSupported) {
                return@doFinally
            } else {
                dialog.resumeButton()
            }
        }

        single1.subscribe(
            dialog.disposables,
            onSuccess = {
                if (PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 46856).isSupported) {
                    return@subscribe
                } else {
                    WallLogger.takePictureProgress("picture_scale_success")
                    dialog.showEditView(it, 0)
                    MonitorReporter.onTakePictureEvent(TakePictureCode.Success)
                }
            },
            onError = {
                if (PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 46857).isSupported) {
                    return@subscribe
                } else {
                    // startPreview exceptions are swallowed so the toast and error reports below
                    // still run. A null camera skips the call.
                    try {
                        dialog.camera?.startPreview()
                    } catch (e: Exception) {
                    }
                    UiConfig.displayToast(dialog.context, "拍照失败，请重试")
                    WallLogger.byteConvertBitmapFail(it)
                    MonitorReporter.onTakePictureEvent(TakePictureCode.Error)
                }
            }
        )
        // This log event is sent as soon as the subscription is made, before the conversion
        // finishes, and is skipped when appLog is null.
        dialog.appLog?.takePhoto()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
