/*
 * Reads one value from the fragment's arguments bundle on each invoke, and returns default when
 * the arguments, the key or its value are null.
 */
package com.edu.classroom.base.ui.extension

import androidx.fragment.app.Fragment
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class FragmentExtraOrDefault(
    private val fragment: Fragment,
    private val key: String,
    private val default: Any?
) : Function0<Any?> {
    override fun invoke(): Any? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24780)
        if (result.isSupported) {
            return result.result
        }
        // Arguments are read at invoke time, so calling this before setArguments also yields
        // default.
        return fragment.arguments?.get(key) ?: default
    }
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
