/*
 * Passes only Int values inside fixed bounds, unless PatchProxy routes the test through
 * accessDispatch under number 17424.
 */
package com.edu.classroom.teach.playback

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.functions.Predicate

object InRangeDurationPredicate : Predicate<Int> {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Examples: 3000 and 360000 fail, 3001 and 359999 pass, and any negative value fails.
     */
    override fun test(integer: Int): Boolean = if (
        PatchProxy.isSupport(
            arrayOf(integer),
            this,
            changeQuickRedirect,
            false,
            17424,
            arrayOf(Integer::class.java),
            Boolean::class.java
        )
    ) {
        // The dispatched result must be a Boolean, or the cast throws.
        PatchProxy.accessDispatch(
            arrayOf(integer),
            this,
            changeQuickRedirect,
            false,
            17424,
            arrayOf(Integer::class.java),
            Boolean::class.java
        ) as Boolean
    } else {
        // Strictly between 3000 and 360000 milliseconds
        integer in 3001..359999
    }
}
