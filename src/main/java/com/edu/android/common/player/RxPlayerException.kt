/*
 * Only what is kept as a field, while extra survives only in the message text.
 */
package com.edu.android.common.player

import com.meituan.robust.ChangeQuickRedirect

class RxPlayerException(val what: Int, extra: Int) : Exception("player error: what = " + what + ", extra = " + extra) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
