/*
 * Enumerates four chat functions; @Keep preserves their names under code shrinking, and
 * changeQuickRedirect is the Robust patch hook.
 */
package com.edu.classroom.im.api

import androidx.annotation.Keep
import com.meituan.robust.ChangeQuickRedirect

@Keep
enum class ChatFunction {

    INPUT,

    ASR,

    EMOJI,

    TOOLSBAR;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
