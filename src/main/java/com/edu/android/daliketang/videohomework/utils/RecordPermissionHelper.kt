/*
 * Checks for microphone, camera and external storage write permissions and reports the result
 * through one callback. It prompts the user through the top activity only when a permission is
 * missing.
 */
package com.edu.android.daliketang.videohomework.utils

import android.Manifest
import android.content.Context
import com.edu.android.common.activitystack.ActivityStack
import com.edu.android.common.permission.PermissionCallback
import com.edu.android.common.permission.PermissionManager

/**
 * The callback gets true with an empty string on success, or false with the denied permission's
 * name. It runs at once when everything is already granted, otherwise from the permission prompt's
 * result.
 */
fun requestRecordPermissions(context: Context, action: (Boolean, String) -> Unit) {
    val hasPermissions = PermissionManager.getInstance().hasPermissions(
        context,
        arrayOf(
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    )

    if (hasPermissions) {
        action(true, "")
    } else {
        PermissionManager.getInstance().requestPermissions(
            ActivityStack.getTopActivity(),
            arrayOf(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ),
            object : PermissionCallback {

                override fun onGranted() {
                    action(true, "")
                }

                override fun onDenied(permission: String) {
                    action(false, permission)
                }
            }
        )
    }
}
