/*
 * Uploads a recorded file with TTVideoUploader using the parameters in a
 * CreateUploadParamsResponse and reports the outcome through callbacks. startUpload builds a fresh
 * uploader, configures domain, path, credentials, HTTPS and server parameters from the response
 * and ClassroomConfig2, attaches a listener and starts it. On notification 0 the listener deletes
 * the local recording, passes the uploaded key to success and stops the uploader. On notification
 * 2 it logs the failure and calls failure, if one was given.
 */
package com.edu.aperture

import android.os.Build
import com.edu.classroom.report.ApertureLogger
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.utils.StorageUtils
import com.bytedance.common.utility.NetworkUtils
import com.ss.ttuploader.TTVideoInfo
import com.ss.ttuploader.TTVideoUploader
import com.ss.ttuploader.TTVideoUploaderListener
import edu.drariza.stage.CreateUploadParamsResponse
import java.io.File

class VideoUploadTask {
    private  var uploader: TTVideoUploader? = null
    /**
     * The listener reads this field when it is notified, so a later startUpload changes which file
     * a pending success deletes.
     */
    private var recordingName = ""

    fun startUpload(response: CreateUploadParamsResponse,pathName: String,success: (String) -> Unit, failure: ((String) -> Unit)?) {
        // Each call replaces any earlier uploader held in the field.
        uploader = TTVideoUploader(3)
        // A recording made at getOutputFile is removed once it has been uploaded.
        recordingName = File(pathName).nameWithoutExtension
        uploader?.setVideoUploadDomain(response.upload_params?.upload_domain)
        uploader?.setPathName(pathName)
        uploader?.setUserKey(response.upload_params?.ak)
        uploader?.setAuthorization(response.upload_params?.auth)
        uploader?.setVideoObjectType("object")
        // The extra reader is set only on API level 26.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            uploader?.setMediaDataReader(Android26MediaDataReader())
        }

        uploader?.setOpenBoe(ClassroomConfig2.get().networkConfig.boe)
        // HTTPS is 0 when the boe flag or isHttpsDisabled is set, else 1; with both false it is 1.
        uploader?.setEnableHttps(if (ClassroomConfig2.get().networkConfig.boe || ClassroomConfig2.get().networkConfig.isHttpsDisabled) 0 else 1)
        // Example: region "cn" and aid 1234 give "region=cn&appid=1234".
        uploader?.setServerParameter("region=" + response.upload_params?.region + "&appid=" + ClassroomConfig2.get().appProperty.aid)
        uploader?.setListener(object : TTVideoUploaderListener {
            override fun videoUploadCheckNetState(p0: Int, p1: Int): Int {
                // Reports 1 when a network is available and 0 otherwise.
                return if (NetworkUtils.isNetworkAvailable(ClassroomConfig2.get().context)) 1 else 0
            }

            override fun getStringFromExtern(p0: Int): String {
                return ""
            }

            override fun onLog(p0: Int, p1: Int, p2: String?) {
            }

            override fun onNotify(msg: Int, info: Long, vInfo: TTVideoInfo?) {
                // Only codes 0 and 2 are handled; others are ignored. On 0 the file is deleted and
                // the uploader stopped even when vInfo is null and success is skipped.
                if (msg == 0) {
                    getOutputFile(recordingName).run {
                        if (exists()) {
                            delete()
                        }
                    }
                    ApertureLogger.i("upload success")
                    if (vInfo != null) {
                        success.invoke(vInfo.mEncryptionVideoTosKey)
                    }

                    uploader?.stop()
                } else if (msg == 2) {
                    ApertureLogger.e("upload error")
                    failure?.invoke("upload error")
                }
            }

            override fun onUploadVideoStage(p0: Int, p1: Long) {
            }
        })
        uploader?.start()
    }

    /**
     * Example: recordingName "abc" maps to livemic/abc.opus under the app's files directory, which
     * matches a pathName of "/x/abc.opus" because only the base name is kept.
     */
    fun getOutputFile(recordingName: String): File {
        return File(
            StorageUtils.getFilesDirectory(ClassroomConfig2.get().context, false),
            "livemic/$recordingName.opus"
        )
    }
}
