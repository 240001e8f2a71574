/*
 * Enumerates the client roles and turns an integer into one by ordinal, with CLIENT_ROLE_UNKNOWN
 * as the fallback.
 */
package com.edu.classroom.rtc.api.entity

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

enum class ClientRole {
    CLIENT_ROLE_BROADCASTER,
    CLIENT_ROLE_AUDIENCE,
    CLIENT_ROLE_AUDIENCE_SILENT,
    CLIENT_ROLE_UNKNOWN;

    companion object {
        // Robust hot-fix redirect, set when a patch is loaded
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * The value is read as an ordinal. For example, 0 gives CLIENT_ROLE_BROADCASTER and 2
         * gives CLIENT_ROLE_AUDIENCE_SILENT, while -1 or any value of 4 and above gives
         * CLIENT_ROLE_UNKNOWN. A loaded patch's result is returned first when the patch supports
         * the call.
         */
        fun fromValue(value: Int): ClientRole {
            val patch =
                PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 38452)
            if (patch.isSupported) {
                return patch.result as ClientRole
            }
            val values = ClientRole.values()
            return if (value < 0 || value >= values.size) {
                CLIENT_ROLE_UNKNOWN
            } else values[value]
        }
    }
}
