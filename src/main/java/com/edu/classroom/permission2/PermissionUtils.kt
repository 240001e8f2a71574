/*
 * Helpers for permission lists: one keeps the permissions that
 * PermissionUtils2.hasCameraPermissions rejects, and the others detect WRITE_APN_SETTINGS in a
 * list. Every method first defers to PatchProxy and returns its result when it reports the call as
 * supported.
 */
package com.edu.classroom.permission2

import android.Manifest
import android.content.Context
import android.text.TextUtils

object PermissionUtils {
    @JvmStatic
    var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null

    fun getDeniedPermissions(
        context: Context,
        vararg permissions: String
    ): List<String> {
        val proxy = com.meituan.robust.PatchProxy.proxy(
            arrayOf<Any?>(context, permissions),
            this,
            changeQuickRedirect,
            false,
            35025
        )
        if (proxy.isSupported) {
            return proxy.result as List<String>
        }
        // Input order and duplicates are kept; empty input yields an empty list.
        val deniedPermissions: MutableList<String> = ArrayList()
        for (i in permissions.indices) {
            if (!PermissionUtils2.hasCameraPermissions(
                    context,
                    permissions[i]
                )
            ) {
                deniedPermissions.add(permissions[i])
            }
        }
        return deniedPermissions
    }

    fun isApnSettingsPermission(permission: String): Boolean {
        val proxy = com.meituan.robust.PatchProxy.proxy(
            arrayOf<Any?>(permission),
            this,
            changeQuickRedirect,
            false,
            35027
        )
        // True only for an exact match with WRITE_APN_SETTINGS; an empty permission string gives
        // false.
        return if (proxy.isSupported) {
            proxy.result as Boolean
        } else !TextUtils.isEmpty(permission) && permission == Manifest.permission.WRITE_APN_SETTINGS
    }

    fun hasApnSettingsPermission(vararg permissions: String): Boolean {
        val proxy = com.meituan.robust.PatchProxy.proxy(
            arrayOf<Any?>(permissions),
            this,
            changeQuickRedirect,
            false,
            35028
        )
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        // Stops at the first match; an empty vararg gives false.
        for (permission in permissions) {
            if (isApnSettingsPermission(permission)) {
                return true
            }
        }
        return false
    }
}
