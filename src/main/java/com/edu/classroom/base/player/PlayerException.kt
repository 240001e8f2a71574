/*
 * An exception carrying a player's what and extra codes and a message, all in its text; error
 * starts equal to what but may be reassigned.
 */
package com.edu.classroom.base.player

import com.meituan.robust.ChangeQuickRedirect

class PlayerException(
    val what: Int,
    val extra: Int,
    val msg: String? = ""
) : Exception("player exception what = $what  extra = $extra msg = $msg") {
    var error: Int = what

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
