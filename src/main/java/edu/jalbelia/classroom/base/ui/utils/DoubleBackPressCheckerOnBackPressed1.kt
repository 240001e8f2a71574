/*
 * A mutable property reference bound to one DoubleBackPressChecker that exposes its disposable
 * property as a get and set pair, routed through DoubleBackPressChecker's static accessors.
 */
package edu.jalbelia.classroom.base.ui.utils

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.MutablePropertyReference0Impl

class DoubleBackPressCheckerOnBackPressed1 internal constructor(checker: DoubleBackPressChecker) : MutablePropertyReference0Impl(checker, DoubleBackPressChecker::class.java, "disposable", "getDisposable()Lio/reactivex/disposables/Disposable;", 0) {

    override fun get(): Any? {
        // A supported patch result replaces the read; otherwise the bound receiver is cast back to
        // DoubleBackPressChecker and its current disposable, possibly null, is returned.
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 19832)
        if (patch.isSupported) {
            return patch.result
        }
        return DoubleBackPressChecker.getDisposable(receiver as DoubleBackPressChecker)
    }

    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 19833).isSupported) {
            return
        }
        // The cast accepts null but throws ClassCastException for a value that is not a
        // Disposable.
        DoubleBackPressChecker.setDisposable(receiver as DoubleBackPressChecker, value as Disposable?)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
