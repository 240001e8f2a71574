/*
 * Exposes the disposable property of a DoubleBackPressChecker as a Kotlin mutable property
 * reference. Code holding the reference can read and assign the checker's disposable and can ask
 * for its name, owner and JVM getter signature. get, set and getOwner each first ask
 * PatchProxy.isSupport whether the hook in changeQuickRedirect covers that method; if it does, the
 * result of accessDispatch is used in place of the normal path.
 */
package com.edu.classroom.teach.utils

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.edu.classroom.base.ui.utils.DoubleBackPressChecker
import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Mutable reference to [DoubleBackPressChecker.disposable].
 */
internal class BackPressDisposableRef(checker: DoubleBackPressChecker) : MutablePropertyReference0(checker) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun get(): Any? {
        // The empty arrays describe a call with no arguments, and Any::class.java gives the return
        // type the dispatcher must produce.
        return if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 18011, arrayOf(), Any::class.java)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 18011, arrayOf(), Any::class.java)
        } else (receiver as DoubleBackPressChecker).disposable
    }

    override fun set(value: Any?) {
        // value must be a Disposable, or the cast throws. The return keeps the dispatched
        // version from also assigning.
        if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, 18012, arrayOf(Any::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, 18012, arrayOf(Any::class.java), Void.TYPE)
            return
        }
        (receiver as DoubleBackPressChecker).disposable = value as Disposable
    }

    /**
     * The name is fixed and never routed through PatchProxy.
     */
    override val name: String
        get() = "disposable"

    override fun getOwner(): KDeclarationContainer {
        return if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 18010, arrayOf(), KDeclarationContainer::class.java)) {
            // The dispatched result is cast because getOwner must return a KDeclarationContainer.
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 18010, arrayOf(), KDeclarationContainer::class.java) as KDeclarationContainer
        } else Reflection.getOrCreateKotlinClass(DoubleBackPressChecker::class.java)
    }

    override fun getSignature(): String {
        // This is the JVM descriptor of the getter: getDisposable, taking no arguments and
        // returning io.reactivex.disposables.Disposable.
        return "getDisposable()Lio/reactivex/disposables/Disposable;"
    }
}
