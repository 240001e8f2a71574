/*
 * Player error that keeps what as a property; extra survives only inside the message text.
 */
package edu.jalbelia.classroom.playback.player

import com.meituan.robust.ChangeQuickRedirect

class RxPlayerException(val what: Int, extra: Int) : Exception("player error: what = $what, extra = $extra") {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
