/*
 * Receives the permissions that a request granted or denied.
 */
package com.edu.classroom.permission.request

interface PermissionResultCallback {
    fun onGranted(vararg permission: String)
    fun onDenied(vararg permission: String)
}
