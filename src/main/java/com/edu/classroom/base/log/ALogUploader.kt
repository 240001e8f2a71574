/*
 * Lets only one log upload run at a time. uploadALog checks a shared flag and passes the ALog
 * directory, the start and end divided by 1000, the scene and the two nested objects to b_2.a,
 * then sets the flag. UploadCallback.a clears the flag again. Until that happens, every further
 * request only logs an error and is dropped.
 */
package com.edu.classroom.base.log

import com.bytedance.apm.a.c
import com.bytedance.apm.a.d
import com.bytedance.apm.b_2
import com.ss.android.agilelogger.ALog
import org.json.JSONObject

object ALogUploader {
    /**
     * Shared by uploadALog and UploadCallback; it stays true from a handed-off request until the
     * callback runs.
     */
    private var updating = false

    internal fun setUpdating(value: Boolean) {
        updating = value
    }

    fun uploadALog(start: Long, end: Long, scene: String) {
        if (updating) {
            LogHolder.e("ALogUtils#uploadALogInternal, stop upload because isUpdating")
        } else {
            if (ALog.sConfig != null && !ALog.sConfig.f().isNullOrEmpty()) {
                b_2.a(
                    ALog.sConfig.f(),
                    start / 1000,
                    end / 1000,
                    scene,
                    FlushObserver,
                    UploadCallback
                )
                // The flag is set only in this branch, so a missing config or empty directory
                // never blocks later attempts.
                setUpdating(true)
            } else {
                LogHolder.w(
                    "ALogUtils#uploadALogInternal fail: ${if (ALog.sConfig == null)
                        "ALog.sConfig is null"
                    else
                        "ALog logDirPath is empty!"
                    }"
                )
            }
        }
    }

    object UploadCallback : c {
        override fun a(success: Boolean, result: JSONObject?) {
            LogHolder.i(
                "ALogUtils#uploadALogInternal#callback, success=$success, res=$result"
            )
            setUpdating(false)
        }
    }

    // Writes pending logs to files before the upload starts
    object FlushObserver : d {
        override fun a() {
            try {
                ALog.flush()
                ALog.forceLogSharding()
                LogHolder.i(
                    "ALogUtils#uploadALogInternal#observer, forceLogSharding"
                )
                Thread.sleep(1000)
            } catch (e: Exception) {
                LogHolder.e(
                    "ALogUtils#uploadALogInternal#observer, " +
                        "Error in flush ALog to file!",
                    e
                )
            }
        }
    }
}
