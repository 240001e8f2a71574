/*
 * Acts as a no-argument function giving the default problem-type list, which is a new, empty,
 * mutable ArrayList on each call.
 */
package com.edu.classroom.feedback.ui

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.feedback.ProblemType

internal object ProblemListFactory : () -> kotlin.collections.List<ProblemType> {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): kotlin.collections.List<ProblemType> {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 31058)
        if (result.isSupported) {
            // The cast is unchecked, so a patched list with another element type fails only when
            // its items are read, not here.
            return result.result as kotlin.collections.List<ProblemType>
        }
        return ArrayList()
    }
}
