/*
 * Divides an Int by 1000 to give whole seconds, unless PatchProxy routes the call through
 * accessDispatch under number 17425.
 */
package com.edu.classroom.teach.playback

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.functions.Function

object MillisToSecondsFunction : Function<Int, Int> {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun apply(integer: Int): Int =
        if (PatchProxy.isSupport(
                arrayOf(integer),
                this,
                changeQuickRedirect,
                false,
                17425,
                arrayOf(Integer::class.java),
                Integer.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf(integer),
                this,
                changeQuickRedirect,
                false,
                17425,
                arrayOf(Integer::class.java),
                Integer.TYPE
            ) as Int
        } else {
            // Integer division truncates toward zero: 3999 gives 3, 999 gives 0 and -1500 gives
            // -1, so any remainder below 1000 is dropped.
            integer / 1000
        }

}
