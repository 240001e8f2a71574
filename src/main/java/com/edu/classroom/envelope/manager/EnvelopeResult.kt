/*
 * Lists the three receive outcomes an envelope can have: received, unreceived, or unspecified.
 */
package com.edu.classroom.envelope.manager

import com.meituan.robust.ChangeQuickRedirect

enum class EnvelopeResult {
    RECEIVED,
    UNRECEIVED,
    UNSPECIFIED;

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
