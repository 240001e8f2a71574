/*
 * Builds permission requests around an Activity and routes them to a handler chosen by platform
 * level and the permissions asked for. create makes a PermissionRequest2, whose requestPermissions
 * forwards to requestPermissionsInternal with no rationale. That method reports every permission
 * as denied when there is no Activity, and otherwise picks ContextPermissionRequester or
 * ActivityPermissionRequester. Each method first asks PatchProxy, and when the call is reported as
 * supported it returns that result, or returns early, without running its own body.
 */
package com.edu.classroom.permission

import android.app.Activity
import android.os.Build
import com.edu.classroom.permission.request.ActivityPermissionRequester
import com.edu.classroom.permission.request.ContextPermissionRequester
import com.edu.classroom.permission.request.PermissionRequestHandler
import com.edu.classroom.permission.request.PermissionResultCallback
import com.edu.classroom.permission2.PermissionUtils

class PermissionRequester {

    companion object PermissionRequestFactory2 {
        @JvmStatic
        var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null

        /**
         * Returns a new PermissionRequest2 even when activity is null; the null case is handled
         * only when a request is made.
         */
        fun create(activity: Activity?): PermissionRequest2? {
            val proxy = com.meituan.robust.PatchProxy.proxy(
                arrayOf<Any?>(activity),
                this,
                changeQuickRedirect,
                false,
                34986
            )
            if (proxy.isSupported) {
                return proxy.result as PermissionRequest2?
            }

            return PermissionRequest2(activity)
        }
    }

    class PermissionRequest2(private val activity: Activity?) {
        companion object {
            @JvmStatic
            var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null
        }

        fun requestPermissions(
            callback: PermissionResultCallback?,
            vararg permissions: String
        ) {
            val proxy = com.meituan.robust.PatchProxy.proxy(
                arrayOf<Any?>(callback, permissions),
                this,
                changeQuickRedirect,
                false,
                34983
            )
            if (proxy.isSupported) {
                return
            }
            requestPermissionsInternal(false, callback, *permissions)
        }

        private fun requestPermissionsInternal(
            showRationale: Boolean,
            callback: PermissionResultCallback?,
            vararg permissions: String
        ) {
            val proxy = com.meituan.robust.PatchProxy.proxy(
                arrayOf<Any?>((if (showRationale) 1 else 0).toByte(), callback, permissions),
                this,
                changeQuickRedirect,
                false,
                34985
            )
            if (proxy.isSupported) {
                return
            }
            // With no Activity to request from, all requested permissions are reported as denied
            // at once; a null callback hears nothing.
            if (activity == null) {
                callback?.onDenied(*permissions)
                return
            }
            // Below Android M, and with no WRITE_APN_SETTINGS in the list, the context handler is
            // used. For example, CAMERA on API 22 goes there, while CAMERA on API 23, or
            // WRITE_APN_SETTINGS on API 22, goes to the activity handler.
            val requester: PermissionRequestHandler =
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M &&
                    !PermissionUtils.hasApnSettingsPermission(
                        *permissions
                    )
                ) {
                    ContextPermissionRequester(activity)
                } else {
                    ActivityPermissionRequester(activity)
                }
            // Both runnables do nothing, so confirm and cancel trigger no extra action from this
            // class.
            requester.request(showRationale, callback, PermissionRequest2.NoOpRunnableOne, PermissionRequest2.NoOpRunnableTwo, *permissions)
        }

        private object NoOpRunnableOne : Runnable {
            override fun run() {

            }
        }

        private object NoOpRunnableTwo : Runnable {
            override fun run() {

            }
        }
    }
}
