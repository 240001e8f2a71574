/*
 * An exception whose message carries the player's what and extra codes. It keeps what in a mutable
 * error field.
 */
package edu.jalbelia.classroom.classvideo.api.player

import com.meituan.robust.ChangeQuickRedirect

class PlayerException(what: Int, extra: Int) : Exception("player exception what = $what  extra = $extra") {
    companion object {
        // Robust hotfix redirect
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    /**
     * Starts as what; setError changes this field but not the already built message.
     */
    private var error: Int = what

    fun getError(): Int {
        return error
    }

    fun setError(error: Int) {
        this.error = error
    }
}
