/*
 * Lists the four sides of a view: top, bottom, left and right.
 */
package edu.jalbelia.classroom.im.ui.view.widget

import com.meituan.robust.ChangeQuickRedirect

enum class From {
    TOP, BOTTOM, LEFT, RIGHT;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
