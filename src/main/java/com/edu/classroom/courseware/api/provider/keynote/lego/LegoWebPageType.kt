/*
 * Kinds of web page a controller can show; pageTypeName names Relay and Together.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego

import com.meituan.robust.ChangeQuickRedirect

enum class LegoWebPageType {
    Relay, Together, Normal;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
