/*
 * Lists the buzzer outcomes Get and Miss plus Unspecified, with a changeQuickRedirect field that
 * starts null.
 */
package com.edu.classroom.buzzer.manager

import com.meituan.robust.ChangeQuickRedirect

enum class BuzzerStatus {

    Get,

    Miss,

    Unspecified;

    companion object {
        @JvmField
        public var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
