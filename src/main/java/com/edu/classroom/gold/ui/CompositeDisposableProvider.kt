/*
 * Supplies a new CompositeDisposable on every invoke. It is a function object that can be passed
 * wherever a () -> CompositeDisposable factory is expected.
 */
package com.edu.classroom.gold.ui

import com.meituan.robust.PatchProxy
import io.reactivex.disposables.CompositeDisposable

object CompositeDisposableProvider : () -> CompositeDisposable {
    @JvmField
    var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null

    override fun invoke(): CompositeDisposable {
        if (PatchProxy.isSupport(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                14309,
                arrayOfNulls<Class<*>>(0),
                CompositeDisposable::class.java as Class<*>?
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                14309,
                arrayOfNulls<Class<*>>(0),
                CompositeDisposable::class.java as Class<*>?
            ) as CompositeDisposable
        }
        return CompositeDisposable()
    }
}
