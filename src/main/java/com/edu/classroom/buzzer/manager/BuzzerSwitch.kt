/*
 * Lists the buzzer switch states idle, on, end and off plus Unspecified, with a
 * changeQuickRedirect field that starts null.
 */
package com.edu.classroom.buzzer.manager

import com.meituan.robust.ChangeQuickRedirect

enum class BuzzerSwitch {

    BuzzerIdle,

    BuzzerOn,

    BuzzerEnd,

    BuzzerOff,

    Unspecified;

    companion object {
        @JvmField
        public var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
