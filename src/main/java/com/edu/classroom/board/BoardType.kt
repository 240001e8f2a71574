/*
 * Three kinds of board content; the companion only carries the Robust redirect field.
 */
package com.edu.classroom.board

import com.meituan.robust.ChangeQuickRedirect

enum class BoardType {

    /**
     * 画笔
     */
    DOODLE,

    /**
     * 板书
     */
    BLACKBOARD,

    /**
     * 光标
     */
    CURSOR;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
