/*
 * Sends one analytics event per permission check, and does so at most once per process. It checks
 * four runtime permissions through PermissionManager, then the notification setting. Each result
 * goes out under the same event name, with a type and an Authorized or Denied status. A single map
 * is reused, so each send carries only the current type and status keys.
 */
package com.edu.android.daliketang.splash

import com.edu.android.common.app.BaseApplication
import com.edu.android.common.permission.PermissionManager
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.utils.NotificationUtils

object AuthStatusReporter {

    private var hasReported = false;

    fun reportAuthStatus() {
        if (hasReported) {
            return
        }
        // The flag is set before the application lookup, so a call that returns early on a missing
        // application still counts as the one report.
        hasReported = true
        val hashMap = hashMapOf<String, Any>()
        val application = BaseApplication.getInstance() ?: return
        // When no PermissionManager instance is available, the four permission events are skipped,
        // but the notification event below is still sent.
        PermissionManager.getInstance()?.apply {
            val readPhoneStatePermission = this.hasPermission(application, "android.permission.READ_PHONE_STATE")
            hashMap["type"] = "read_phone_state"
            hashMap["status"] = if (readPhoneStatePermission) "Authorized" else "Denied"
            TeaEventSender.sendEvent("android_auth_apply", hashMap)

            val writeExternalStorage = this.hasPermission(application, "android.permission.WRITE_EXTERNAL_STORAGE")
            hashMap["type"] = "write_external_storage"
            hashMap["status"] = if (writeExternalStorage) "Authorized" else "Denied"
            TeaEventSender.sendEvent("android_auth_apply", hashMap)

            val recordAudio = this.hasPermission(application, "android.permission.RECORD_AUDIO")
            hashMap["type"] = "record_audio"
            hashMap["status"] = if (recordAudio) "Authorized" else "Denied"
            TeaEventSender.sendEvent("android_auth_apply", hashMap)

            val camera = this.hasPermission(application, "android.permission.CAMERA")
            hashMap["type"] = "camera"
            hashMap["status"] = if (camera) "Authorized" else "Denied"
            TeaEventSender.sendEvent("android_auth_apply", hashMap)
        }

        val notifyManagerCompat = NotificationUtils.isNotificationEnabled(application)
        hashMap["type"] = "inform"
        hashMap["status"] = if (!notifyManagerCompat) "Denied" else "Authorized"
        TeaEventSender.sendEvent("android_auth_apply", hashMap)
    }
}
