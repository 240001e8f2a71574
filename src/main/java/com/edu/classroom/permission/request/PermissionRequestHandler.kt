/*
 * Issues a permission request, with an optional rationale, confirm and cancel actions, and a
 * result callback.
 */
package com.edu.classroom.permission.request

import java.lang.Runnable

interface PermissionRequestHandler {
    fun request(
        showRationale: Boolean,
        callback: PermissionResultCallback?,
        confirmRunnable: Runnable?,
        cancelRunnable: Runnable?,
        vararg permissions: String
    )
}
