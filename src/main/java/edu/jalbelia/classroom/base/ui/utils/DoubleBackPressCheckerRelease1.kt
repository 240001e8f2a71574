/*
 * Wraps the disposable property of one bound DoubleBackPressChecker as a mutable property
 * reference whose reads and writes go to DoubleBackPressChecker's static getDisposable and
 * setDisposable.
 */
package edu.jalbelia.classroom.base.ui.utils

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.MutablePropertyReference0Impl

class DoubleBackPressCheckerRelease1 internal constructor(checker: DoubleBackPressChecker) : MutablePropertyReference0Impl(checker, DoubleBackPressChecker::class.java, "disposable", "getDisposable()Lio/reactivex/disposables/Disposable;", 0) {

    override fun get(): Any? {
        // When the patch reports isSupported its result is returned as is; otherwise the
        // receiver's current disposable, which may be null, is read.
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 19835)
        if (patch.isSupported) {
            return patch.result
        }
        return DoubleBackPressChecker.getDisposable(receiver as DoubleBackPressChecker)
    }

    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 19836).isSupported) {
            return
        }
        // Writing null is allowed; any non-Disposable value fails the cast with
        // ClassCastException.
        DoubleBackPressChecker.setDisposable(receiver as DoubleBackPressChecker, value as Disposable?)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
