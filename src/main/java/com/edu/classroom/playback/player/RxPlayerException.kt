/*
 * Wraps a player error as an exception; what stays readable, while extra survives only in the
 * message.
 */
package com.edu.classroom.playback.player

import com.meituan.robust.ChangeQuickRedirect

class RxPlayerException(val what: Int, extra: Int) : Exception("player error: what = $what, extra = $extra") {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
