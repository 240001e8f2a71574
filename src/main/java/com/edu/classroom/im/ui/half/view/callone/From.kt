/*
 * Lists four edges. The container passes RIGHT to slideIn when it animates its last child.
 */
package com.edu.classroom.im.ui.half.view.callone

import com.meituan.robust.ChangeQuickRedirect

enum class From {
    TOP, BOTTOM, LEFT, RIGHT;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
